/*
 * Binds to a specific service, waits for its binder, and performs one raw Binder transaction whose
 * reply string is the identifier. The connection callback passes the binder to getOaid through a
 * one-slot queue; a failed bind or any error during the wait leaves the result empty.
 */
package com.vivo.mobilead.antifraud.oaid;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceOaidReader extends IdReader {
    /**
     * Capacity 1: holds the single binder delivered by onServiceConnected until getOaid takes it.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue;
    private ServiceConnection connection;
    private Context context;

    public ServiceOaidReader(Context context) {
        binderQueue = new LinkedBlockingQueue<IBinder>(1);
        connection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                try {
                    binderQueue.put(iBinder);
                } catch (Exception ignored) {

                }
            }

            @Override
            public final void onServiceDisconnected(ComponentName componentName) {
            }
        };
        this.context = context;
    }

    @Override
    public final String getOaid() {
        String result = "";
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(new byte[]{}, 51));
        intent.setComponent(new ComponentName(EncryptedStringDecoder.decryptString(new byte[]{}, 87),
                StringDecoder.decode(new byte[]{}, 157)));
        // take() below blocks until onServiceConnected runs; that callback is delivered on the
        // main thread, so getOaid must be called from another thread.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // Waits until the connection callback hands over the service binder
                IBinder binder = this.binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 88));
                    binder.transact(3, data, reply, 0);
                    // Rethrows an exception written by the remote side; the catch then leaves
                    // result as the empty string.
                    reply.readException();
                    result = reply.readString();
                    context.unbindService(connection);
                } catch (Throwable th) {
                }
                // Both parcels are recycled after the transaction whether or not it threw.
                data.recycle();
                reply.recycle();
                return result;
            } catch (Exception e) {
                return result;
            }
        } else {
            return result;
        }
    }
}
