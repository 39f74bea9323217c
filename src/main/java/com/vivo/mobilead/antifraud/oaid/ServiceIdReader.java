/*
 * Reads an identifier from a bound service. getId binds with an explicit intent, waits until the
 * connection callback hands over the binder through a one-slot queue, then sends a raw transaction
 * and reads a string from the reply. The callback and getId share only that queue. Once a binder
 * has been taken, the service is unbound whether the transaction succeeds or throws.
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

public final class ServiceIdReader extends IdReader {
    private final Context context;
    /**
     * Capacity one: onServiceConnected puts the binder here and getId takes it, so put blocks
     * while an earlier binder is still untaken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName className, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName className) {
        }
    };


    public ServiceIdReader(Context context) {
        this.context = context;
    }

    // Binds to the id service and reads the id through a raw binder transaction.
    @Override
    public final String getId() {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 221));
        intent.setAction(EncryptedStringDecoder.decode(new byte[]{}, 70));
        String pkg = context.getPackageName();
        intent.putExtra(EncryptedStringDecoder.decode(new byte[]{}, 94), pkg);
        boolean bound = this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        if (bound) {
            try {
                // Blocks with no timeout until onServiceConnected supplies the binder.
                IBinder binder = this.binderQueue.take();
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String id;
                try {
                    request.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 1));
                    // Sends transaction code 3 synchronously with flags 0, carrying only the
                    // interface token; readException rethrows any exception the service wrote into
                    // the reply before the string is read.
                    binder.transact(3, request, reply, 0);
                    reply.readException();
                    id = reply.readString();
                } catch (Throwable e) {
                    request.recycle();
                    reply.recycle();
                    this.context.unbindService(this.serviceConnection);
                    return "";
                }
                request.recycle();
                reply.recycle();
                this.context.unbindService(this.serviceConnection);
                return id;
            } catch (Exception ex) {
            }


            return "";
        }
        return "";
    }
}
