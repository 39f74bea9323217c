/*
 * Keeps a process-wide list of AdMapFiller instances behind a lazily created singleton.
 * PluginLoader adds to the list and then calls initPlugins, and getPlugins exposes the same list
 * to other code.
 */
package com.vivo.unionsdk.plugin;

import app.crypto.strings.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

public class PluginRegistry {
    
    private List<AdMapFiller> plugins = new ArrayList<>();
    
    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates INSTANCE exactly once.
     */
    public static class SingletonHolder {
        private static final PluginRegistry INSTANCE = new PluginRegistry();

        public static PluginRegistry getInstance() {
            return INSTANCE;
        }
    }
    
    public static PluginRegistry getInstance() {
        return SingletonHolder.getInstance();
    }
    
    private PluginRegistry() {
    }
    
    /**
     * There is no duplicate check, so registering the same instance twice makes initPlugins call
     * its init twice.
     */
    public void register(AdMapFiller plugin) {
        plugins.add(plugin);
    }
    
    // A failing plugin is reported and does not stop the others from being initialised.
    public void initPlugins(Context context) {
        for (AdMapFiller plugin : plugins) {
            try {
                plugin.init(context);
            } catch (Throwable t) {
                LOG.e(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 2), t);
                ExceptionReporter.getInstance().report(t, false);
            }
        }
    }
    
    /**
     * Returns the backing list itself, so changes made by callers alter what initPlugins iterates.
     */
    public List<AdMapFiller> getPlugins() {
        return plugins;
    }
}
