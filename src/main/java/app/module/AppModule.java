/*
 * A module's hooks: init with a Context, onAppCreate with the Application, and a DoneListener to
 * register.
 */
package app.module;

import android.app.Application;
import android.content.Context;

import app.callback2.DoneListener;

public interface AppModule {
    void init(Context context);

    void onAppCreate(Application application);

    void addFinishCallback(DoneListener listener);
}
