/*
 * Defines a binder interface with two calls, a support check and an OAID fetch, plus a client-side
 * proxy that turns each call into a Parcel transaction on a remote IBinder. Callers get an
 * instance through Stub.asInterface, which returns a same-process implementation directly or wraps
 * the binder in Proxy2. Each proxy call writes the interface token and sends a numbered
 * transaction. It then parses the reply, unless the transaction was not handled and a process-wide
 * default in Proxy2.sDefaultImpl is set, in which case it forwards the call to that default.
 */
package com.vivo.mobilead.oaid.aidl.v1;

import app.crypto.strings.StringDecoder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidService extends IInterface {
    boolean isSupport() throws RemoteException;

    String getOAID() throws RemoteException;

    abstract class Stub extends Binder implements IOaidService {

        public static IOaidService getDefaultImpl() {
            return IOaidService.Stub.Proxy2.sDefaultImpl;
        }

        /**
         * Returns null for a null binder. A local object found under the decoded descriptor is
         * used only if it implements IOaidService; otherwise the binder is wrapped in a new proxy.
         */
        public static IOaidService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(StringDecoder.decode(new byte[]{}, 34));
                return iin != null && iin instanceof IOaidService ? (IOaidService) iin : new IOaidService.Stub.Proxy2(obj);
            }
        }

        public static class Proxy2 implements IOaidService {
            private IBinder remote;
            /**
             * Shared by every proxy of this interface and null until some caller assigns it; when
             * set, it receives calls whose transaction was not handled.
             */
            public static IOaidService sDefaultImpl;

            public Proxy2(IBinder binder) {
                remote = binder;
            }

            public boolean isSupport() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean delegated;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{-28, -117, -26, -56, -87, -38, -81, -36, -14, -97, -20, -115, -93, -16, -123, -11, -123, -23, -116, -31, -124, -22, -98, -1, -115, -12, -80, -7, -67, -109, -38, -98, -9, -109, -46, -69, -33, -77, -6, -108, -32, -123, -9, -111, -16, -109, -10}, 135));
                    // Transaction code 1 must match the code the remote service uses for the
                    // support check; getOAID below uses code 3.
                    boolean running = this.remote.transact(1, data, reply, 0);
                    if (running || IOaidService.Stub.getDefaultImpl() == null) {
                        // readException rethrows any exception the remote side wrote and must come
                        // before readInt, because the reply carries the exception header first;
                        // any nonzero int means supported.
                        reply.readException();
                        result = reply.readInt() != 0;
                        return result;
                    }

                    result = IOaidService.Stub.getDefaultImpl().isSupport();
                    delegated = result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return delegated;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 56));
                    boolean running = this.remote.transact(3, data, reply, 0);
                    if (running || IOaidService.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readString();
                        return result;
                    }

                    result = IOaidService.Stub.getDefaultImpl().getOAID();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
