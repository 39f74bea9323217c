package com.vivo.mobilead.antifraud.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Reads the OAID the way one phone maker gives it; a reader overrides getId or getOaid. */
public abstract class IdReader {

    public String getId() {
        return getOaid();
    }

    public String getOaid() {
        return "";
    }

    /** The id read on a worker, or "" when it fails or takes longer than the time given (the worker is then interrupted). */
    public String getIdWithTimeout(long ms) {
        FutureTask<String> task = new FutureTask<>(this::getId);
        new Thread(task).start();
        try {
            String id = task.get(ms, TimeUnit.MILLISECONDS);
            return id == null ? "" : id;
        } catch (Exception e) {
            task.cancel(true);
            return "";
        }
    }

    /** One call on a bound id service. */
    interface BinderCall {
        String call(IBinder binder) throws RemoteException;
    }

    /**
     * Binds the installed service that offers the id interface (it declares the interface's name as
     * its action) and makes the call on it; "" where no service offers it or binding fails.
     */
    static String readFromService(Context context, Class<?> idInterface, BinderCall call) {
        Intent intent = new Intent(idInterface.getName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            return "";
        }
        intent.setClassName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name);
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return "";
        }
        try {
            return call.call(binders.take());
        } catch (Exception e) {
            return "";
        } finally {
            context.unbindService(connection);
        }
    }
}
