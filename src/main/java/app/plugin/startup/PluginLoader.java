/*
 * Loads plugin modules by class name and reports the end of startup to one listener. init runs
 * once; it instantiates each listed class that extends PluginModule and keeps those whose init
 * returns true. With any names listed, it reports stage 2 after five seconds; with none, it
 * reports stage 1 at once. notifyStage logs the stage and posts the listener call to the main
 * thread.
 */
package app.plugin.startup;

import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.bootstrap.AppSdkManager;
import app.core.Singleton;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class PluginLoader extends Singleton {

	public static PluginLoader getShared() {
		return getInstance(PluginLoader.class);
	}

	public interface ModuleMarker {
	}

	public static class DefaultModuleMarker implements ModuleMarker {

	}

	public static final List<String> pluginClassNames = new ArrayList<>();
	public final List<PluginModule> plugins = new ArrayList<>();

	static {
		StringDecoder.decode(new byte[]{}, 35);
	}

	public boolean initialized = false;

	public PluginLoader() {

	}

	public final void loadPlugins() {
		for (String className : pluginClassNames) {
			loadPlugin(className);
		}
	}

	/**
	 * Returns true once a PluginModule subclass is created, even if its init fails and it is not
	 * kept; null, unknown or unrelated names and exceptions return false.
	 */
	public final boolean loadPlugin(String className) {
		if (className == null) {
			return false;
		}
		try {
			Class<?> clz = Class.forName(className);
			Class<?> baseClz = PluginModule.class;
			if (baseClz.isAssignableFrom(clz)) {
				PluginModule module = (PluginModule) clz.newInstance();
				if (module.init(AppSdkManager.getSharedInstance().getApplication())) {
					plugins.add(module);
				}
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public void init() {
		// The flag is set before loading, so a second call does nothing.
		if (initialized) {
			return;
		}
		initialized = true;
		loadPlugins();
		// This tests the listed names, not the loaded plugins, so stage 2 follows even if every
		// load failed.
		if (pluginClassNames.size() > 0) {
			scheduleRetry();
		}else{
			notifyStage(1);
		}
	}

	// Reports stage 2 after a fixed delay.
	public void scheduleRetry() {
		MainThread.postDelayed2(new Runnable() {
			@Override
			public void run() {
				notifyStage(2);
			}
		}, 5000L);
	}

	public FinishListener finishListener = null;

	public void setFinishListener(FinishListener finishListener){
		this.finishListener = finishListener;
	}

	public void notifyStage(int number){
		Logger.logMessage(StringDecoder.decode(new byte[]{}, 4),
				StringDecoder.decode(new byte[]{}, 198) + number);
		// A listener set after stage 1 has been reported is never called.
		if(this.finishListener == null){
			return;
		}
		if(number == 2){
			Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 49), EncryptedStringDecoder.decryptString(new byte[]{}, 172));
		}
		MainThread.post2(new Runnable() {
			@Override
			public void run() {
				// Clearing the listener after the call limits it to one firing per listener.
				FinishListener listener = finishListener;
				if (listener != null){
					listener.onFinish();
					finishListener = null;
				}
			}
		});
	}


	public interface FinishListener{
		void onFinish();
	}
}
