// Stand-in for the game-centre app's AIDL callback IAccountCallBack (sign-in results); the app calls it through its service.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAccountCallBack extends IInterface {

    void loginResult(String authToken, String openId, String userName) throws RemoteException;

    void updateCancel() throws RemoteException;

    void loginCancel() throws RemoteException;

    abstract class Stub extends Binder implements IAccountCallBack {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
