// Stand-in for the game-centre app's AIDL callback IPayAndRechargeCallBack (pay and recharge results); the app calls it through its service.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPayAndRechargeCallBack extends IInterface {

    void payResult(String transNo, boolean success, String code, String extra, String msg) throws RemoteException;

    void rechargeResult(String transNo, boolean success, String code, String extra, String msg) throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
