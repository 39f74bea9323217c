/*
 * Subclasses need a no-argument constructor; returning true keeps them loaded.
 */
package app.plugin.startup;

import android.content.Context;

public abstract class PluginModule {

	public abstract boolean init(Context appContext);
}
