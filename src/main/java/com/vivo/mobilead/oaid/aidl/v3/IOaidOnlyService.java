/*
 * Declares a single-call binder interface that fetches the OAID, with Proxy2 sending the call as
 * transaction 1 on a remote IBinder. Stub.asInterface hands back a same-process implementation
 * when the binder exposes one under the decrypted descriptor, and otherwise wraps the binder. If
 * the transaction is not handled and Proxy2.sDefaultImpl is set, the call is forwarded there.
 * Otherwise the reply is checked for a remote exception and read as a string.
 */
package com.vivo.mobilead.oaid.aidl.v3;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidOnlyService extends IInterface {
    /**
     * Get OAID only.
     *
     * @return OAID string.
     */
    String getOAID() throws RemoteException;

    public static abstract class Stub extends Binder implements IOaidOnlyService {
        public static IOaidOnlyService asInterface(IBinder obj) {
            if (obj == null) return null;
            android.os.IInterface iin = obj.queryLocalInterface(EncryptedStringDecoder.decryptString(new byte[]{}, 75));
            if (iin != null && iin instanceof IOaidOnlyService) {
                return (IOaidOnlyService) iin;
            }
            return new Proxy2(obj);
        }

        public static IOaidOnlyService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }


        public static class Proxy2 implements IOaidOnlyService {
            private IBinder remote;
            /**
             * Shared by all proxies of this interface and null until assigned; it is consulted
             * only when a transaction goes unhandled.
             */
            public static IOaidOnlyService sDefaultImpl;


            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 224));
                    boolean status = this.remote.transact(1, data, reply, 0);
                    if (!status && IOaidOnlyService.Stub.getDefaultImpl() != null) {
                        result = IOaidOnlyService.Stub.getDefaultImpl().getOAID();
                        return result;
                    } else {
                        reply.readException();
                        result = reply.readString();
                        return result;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
