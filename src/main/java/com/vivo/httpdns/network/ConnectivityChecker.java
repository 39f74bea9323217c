/*
 * Watches for connectivity changes and forwards each one to a NetworkChangeListener after
 * refreshing the cached network type in NetworkState. On Android M and later it registers a
 * ConnectivityManager.NetworkCallback, using the default-network callback from N onward and a
 * callback for a default NetworkRequest on M. Older releases use a BroadcastReceiver instead.
 * Whichever hook is used is kept in a field, and that field is what stops a second register call
 * from registering again.
 */
package com.vivo.httpdns.network;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import com.vivo.httpdns.device.NetworkState;
import com.vivo.httpdns.log.HttpDnsLogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

public class ConnectivityChecker {
    private static final String TAG = null;
    /**
     * Set once on M and later. It stays set even when the registration below throws, so later
     * register calls return false without retrying.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Set once on releases before M. Like networkCallback, it is assigned before registration is
     * tried.
     */
    private BroadcastReceiver receiver;
    public Context context;

    public ConnectivityChecker(Context context) {
        this.context = context;
    }

    /**
     * Registers for connectivity changes once; returns false when already registered or registration failed.
     */
    public boolean register(final NetworkChangeListener listener) {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean registered = true;
        // Only one mechanism is ever set up for a given SDK level: the callback on M and later,
        // the receiver otherwise.
        if (sdkInt >= Build.VERSION_CODES.M) {
            if (this.networkCallback == null) {
                try {
                    this.networkCallback = new ConnectivityManager.NetworkCallback() {
                        // Each callback refreshes NetworkState before notifying, so the listener
                        // reads the new network type rather than the previous one.
                        @Override
                        public void onAvailable(Network network) {
                            NetworkState.updateNetworkType(ConnectivityChecker.this.context);
                            listener.onNetworkChanged();
                        }

                        @Override
                        public void onLost(Network network) {
                            NetworkState.updateNetworkType(ConnectivityChecker.this.context);
                            listener.onNetworkChanged();
                        }
                    };
                    // The cached type is refreshed right away, so callers see current state even
                    // before the first callback arrives.
                    NetworkState.updateNetworkType(this.context);
                    ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(EncryptedStringDecoder.decryptString(new byte[]{}, 140));
                    // From N onward only the default network is tracked. On M the callback listens
                    // to any network matching an empty request.
                    if (sdkInt >= Build.VERSION_CODES.N) {
                        connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
                        return registered;
                    }
                    connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), this.networkCallback);
                    return registered;
                } catch (Throwable th) {
                    if (HttpDnsLogger.debugEnabled) {
                        HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 95), EncryptedStringDecoder.decryptString(new byte[]{}, 105), th);
                    }
                    // A failed registration marks the network type as other. Control then falls
                    // through to return false.
                    NetworkState.setOtherNetwork();
                }
            }
        } else if (this.receiver == null) {
            try {
                this.receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        NetworkState.updateNetworkType(context);
                        listener.onNetworkChanged();
                    }
                };
                NetworkState.updateNetworkType(this.context);
                this.context.registerReceiver(this.receiver, new IntentFilter(StringDecoder.decode(new byte[]{}, 2)));
                return registered;
            } catch (Throwable th2) {
                if (HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 150), EncryptedStringDecoder.decryptString(new byte[]{}, 41), th2);
                }
            }
        }
        // Reached when already registered, or when registration threw.
        return false;
    }
}
