// Stand-in for the game-centre app's AIDL callback ISinglePayCallBack (single-pay results); the app calls it through its service.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISinglePayCallBack extends IInterface {

    void payResult(String orderNo, boolean success, String code, String extra, String msg) throws RemoteException;

    abstract class Stub extends Binder implements ISinglePayCallBack {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
