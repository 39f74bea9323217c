package app.sdk.core.support.callback;

import android.util.SparseArray;

import java.util.HashMap;

/** A registry of @ServiceImpl services: each service interface to its implementations, by index. */
public interface CallbackHub {
    HashMap<Class, SparseArray<Object>> getCallbacks();
}
