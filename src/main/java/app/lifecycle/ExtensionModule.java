package app.lifecycle;

import android.content.Context;

/**
 * Base class for extensions loaded by class name.
 */
public abstract class ExtensionModule {
    public boolean isExecInit = false;
    public boolean isExecReInit = false;

    public abstract void init(Context context);

    public abstract void reInit(Context context);
}
