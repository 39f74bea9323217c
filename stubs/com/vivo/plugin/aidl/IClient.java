// Stand-in for the game-centre app's AIDL callback IClient (commands for the client); the app calls it through its service.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IClient extends IInterface {

    void doCommandCallback(int commandId, String json) throws RemoteException;

    abstract class Stub extends Binder implements IClient {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
