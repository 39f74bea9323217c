// Stand-in for the AIDL interface of the game-centre app's service (generated from the app's .aidl on a
// real build). The app is not on this device, so only a local binder can be asked for it.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ExecuteServiceAIDL extends IInterface {

    void doCommand(String key, String jsonArg, String pkg, int sdkVersion) throws RemoteException;

    boolean checkApkAbility(String ability, String extra, String extra2) throws RemoteException;

    void registerCallBack(String pkg, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack, int orientation, ISinglePayCallBack singlePayCallBack) throws RemoteException;

    void registerClient(IClient client, String pkg, String appKey, int clientType, int sdkVersion) throws RemoteException;

    void registerProcessDeath(IBinder token, String pkg) throws RemoteException;

    abstract class Stub extends Binder implements ExecuteServiceAIDL {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ExecuteServiceAIDL";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ExecuteServiceAIDL asInterface(IBinder binder) {
            return binder == null ? null : (ExecuteServiceAIDL) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
