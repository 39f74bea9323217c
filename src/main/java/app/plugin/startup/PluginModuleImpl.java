/*
 * Ties the app module lifecycle to PluginLoader: init starts plugin loading, and addFinishCallback
 * installs a wrapper as the loader's single finish listener, replacing any earlier one.
 */
package app.plugin.startup;

import app.callback2.DoneListener;
import app.module.AppModule;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class PluginModuleImpl implements AppModule {

	@Override
	public void init(Context context) {
		PluginLoader.getShared().init();
	}

	@Override
	public void onAppCreate(Application application) {


	}

	@Override
	public void addFinishCallback(final DoneListener listener) {
		PluginLoader.getShared().setFinishListener(new PluginLoader.FinishListener() {
			@Override
			public void onFinish() {
				// A null listener is allowed; the wrapper then does nothing.
				if (listener != null) {
					listener.onFinish();
				}
			}
		});
	}
}
