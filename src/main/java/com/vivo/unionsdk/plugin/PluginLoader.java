/*
 * Scans a map for keys that start with a decoded prefix and have a non-empty class name as their
 * value. For each one it creates an AdMapFiller by reflection and registers it with the
 * PluginRegistry singleton. Only after all entries are processed does it initialise the registered
 * fillers in one pass, so every instantiation happens before any init call.
 */
package com.vivo.unionsdk.plugin;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class PluginLoader {
    
    // Instantiates the classes named by matching entries, registers them and then initialises all of them.
    public static void loadPlugins(Context context, Map<String, String> classNameMap) {
        for (String key : classNameMap.keySet()) {
            // Empty keys and keys without the prefix are skipped without logging.
            if (!TextUtils.isEmpty(key) && key.startsWith(EncryptedStringDecoder.decryptString(new byte[]{}, 119))) {
                String className = classNameMap.get(key);
                if (!TextUtils.isEmpty(className)) {
                    // A missing class, a class without an accessible no-argument constructor, or a
                    // class that is not an AdMapFiller is logged and reported, and the loop
                    // carries on with the next entry.
                    try {
                        Class<?> clazz = Class.forName(className);
                        AdMapFiller plugin = (AdMapFiller) clazz.newInstance();
                        PluginRegistry.getInstance().register(plugin);
                    } catch (Exception e) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 173) + className
                                + EncryptedStringDecoder.decryptString(new byte[]{}, 42), e);
                        ExceptionReporter.getInstance().report(e, false);
                    }
                }
            }
        }
        
        // Initialisation covers every filler in the registry, including ones registered by earlier
        // calls, so a second loadPlugins call initialises those earlier fillers again.
        PluginRegistry.getInstance().initPlugins(context);
    }
}
