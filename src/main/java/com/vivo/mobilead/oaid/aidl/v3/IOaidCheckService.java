/*
 * Declares a binder interface whose two calls fetch the OAID and check device support, plus a
 * proxy that forwards them across processes. Stub.asInterface returns a same-process
 * implementation or wraps the binder in Proxy2. Each proxy method checks for the fallback first:
 * it delegates when transact returns false and Proxy2.sDefaultImpl is set, and otherwise reads the
 * reply. getOAID is sent as transaction 1 and isSupport as transaction 3, and both must match the
 * codes the remote service expects.
 */
package com.vivo.mobilead.oaid.aidl.v3;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidCheckService extends IInterface {
    /**
     * Get OAID only.
     *
     * @return OAID string.
     */
    String getOAID() throws RemoteException;

    /**
     * Check whether OAID is supported in current device.
     *
     * @return Result true if OAID is supported.
     */
    boolean isSupport() throws RemoteException;

    public static abstract class Stub extends Binder implements IOaidCheckService {
        public static IOaidCheckService asInterface(IBinder obj) {
            if (obj == null) return null;
            // The lookup uses the decoded descriptor; a local object that does not implement
            // IOaidCheckService falls through to the proxy below.
            android.os.IInterface iin = obj.queryLocalInterface(StringDecoder.decode(new byte[]{}, 153));
            if (iin != null && iin instanceof IOaidCheckService) {
                return (IOaidCheckService) iin;
            }
            return new Proxy2(obj);
        }

        public static IOaidCheckService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }


        public static class Proxy2 implements IOaidCheckService {
            private IBinder remote;
            /**
             * Static, so one assignment affects every proxy of this interface; it is null until
             * set.
             */
            public static IOaidCheckService sDefaultImpl;


            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }


            public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 65));
                    // status is false when the remote did not handle code 1; if no default is set,
                    // execution continues and the reply is still parsed.
                    boolean status = this.remote.transact(1, data, reply, 0);
                    if (!status && IOaidCheckService.Stub.getDefaultImpl() != null) {
                        result = IOaidCheckService.Stub.getDefaultImpl().getOAID();
                        return result;
                    }
                    // Any exception the remote side wrote is rethrown here, before the string is
                    // read, because it sits at the front of the reply.
                    reply.readException();
                    result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isSupport() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(EncryptedStringDecoder.decryptString(new byte[]{
                            120, 113, 110, 69, 54, 112, 68, 108, 106, 75, 76, 71, 111, 57, 87, 56, 51, 55, 114,
                            84, 116, 56, 83, 104, 48, 54, 88, 77, 114, 56, 114, 107, 114, 101, 109, 77, 43, 112,
                            80, 119, 108, 102, 121, 89, 48, 98, 47, 76, 114, 116, 121, 54, 50, 55, 106, 100, 10
                    }, 165));
                    // Code 3 is the support check in this interface, unlike the OAID fetch at code
                    // 1.
                    boolean status = this.remote.transact(3, data, reply, 0);
                    if (!status && IOaidCheckService.Stub.getDefaultImpl() != null) {
                        result = IOaidCheckService.Stub.getDefaultImpl().isSupport();
                        return result;
                    }
                    reply.readException();
                    // Any nonzero int the remote writes counts as supported.
                    result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
