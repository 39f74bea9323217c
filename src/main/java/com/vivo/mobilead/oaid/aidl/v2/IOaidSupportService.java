/*
 * Declares a second binder interface for OAID support and retrieval, with a proxy that turns each
 * call into a transaction on a remote IBinder. Stub.asInterface picks a same-process
 * implementation when the binder offers one and otherwise wraps the binder in Proxy2. Here
 * isSupported is sent as transaction code 2 and getOaid as code 1, so these numbers must line up
 * with the remote service. When transact reports a call unhandled and Proxy2.sDefaultImpl is set,
 * the call goes to that default instead.
 */
package com.vivo.mobilead.oaid.aidl.v2;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidSupportService extends IInterface {

    boolean isSupported() throws RemoteException;

    String getOaid() throws RemoteException;

    public static abstract class Stub extends Binder implements IOaidSupportService {

        public static IOaidSupportService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            // The decoded descriptor is looked up in the local process; a match that is not an
            // IOaidSupportService is still wrapped in a proxy rather than cast.
            IInterface iin = obj.queryLocalInterface(StringDecoder.decode(new byte[]{}, 39));
            return iin != null && iin instanceof IOaidSupportService ? (IOaidSupportService)iin : new Proxy2(obj);
        }

        public static IOaidSupportService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        public static class Proxy2 implements IOaidSupportService {
            private IBinder remote;
            /**
             * One default for all proxies of this interface, read through Stub.getDefaultImpl;
             * null until assigned.
             */
            public static IOaidSupportService sDefaultImpl;

            public Proxy2(IBinder binder) {
                remote = binder;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    // The token is decrypted on each call and written first, so it identifies the
                    // interface to the receiver ahead of any arguments.
                    data.writeInterfaceToken(EncryptedStringDecoder.decryptString(new byte[]{52, 52, 122, 104, 122, 55, 114, 86, 115, 100, 105, 114, 104, 101, 113, 97, 47, 53, 72, 49, 107, 79, 97, 80, 55, 73, 109, 110,
                            120, 113, 47, 76, 112, 52, 110, 71, 116, 116, 79, 57, 43, 90, 122, 113, 103, 43, 67, 70, 122, 75, 106, 78, 111, 57, 101, 43, 50, 76, 72, 85, 112, 118, 87, 81, 52, 112, 84, 57, 110, 118, 115, 61, 10}, 128));
                    boolean running = this.remote.transact(2, data, reply, 0);
                    // The reply is parsed when the transaction was handled, and also when it was
                    // not but no default is registered; only the unhandled-with-default case
                    // delegates.
                    if (running || IOaidSupportService.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Any nonzero int reads as true.
                        result = reply.readInt() != 0;
                        return result;
                    }

                    result = IOaidSupportService.Stub.getDefaultImpl().isSupported();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(EncryptedStringDecoder.decryptString(new byte[]{}, 188));
                    // Code 1 is the OAID fetch here; readString returns null if the remote side
                    // wrote a null string.
                    boolean running = this.remote.transact(1, data, reply, 0);
                    if (running || IOaidSupportService.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readString();
                        return result;
                    }
                    result = IOaidSupportService.Stub.getDefaultImpl().getOaid();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
