/*
 * Process-wide holder of the app's channel parameters and of callbacks waiting for them. init
 * loads cached parameters or starts ChannelReader, and loadChannelInfo can start a network read.
 * Both report into onReadResult, which stores, persists and reports the first result, then asks
 * DataRequester for a read status. notifyCallbacks hands queued callbacks one result on the main
 * thread and empties the queue. init must run first, because context is set only there.
 */
package com.vivo.unionsdk.channel;

import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ConfigFlagStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.Reporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelManager implements ChannelInfoCallback {
    /**
     * Once true, onReadResult ignores any further results.
     */
    private AtomicBoolean loaded = new AtomicBoolean(false);
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Takes the values 0, 1 or 2 from the DataRequester status. The value 1 is persisted and makes
     * callbacks receive channelParams.
     */
    private int readStatus = 0;
    private String channelParams;
    private List<ChannelInfoCallback> callbacks;
    private String pendingResult = null;
    private Context context;
    private Handler mainHandler;

    public interface ChannelStatusCallback {
        void onResult(int i, String str);
    }

    public static class InstanceHolder {
        private static final ChannelManager INSTANCE = new ChannelManager();

        public static ChannelManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The Vector synchronizes each add, get, size and clear call, because the list is used both
     * from register's caller and from the main thread.
     */
    private ChannelManager() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.callbacks = new Vector();
    }

    public static ChannelManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public String getChannelParams() {
        return this.channelParams;
    }

    /**
     * Runs only while channelParams is empty and after init has set context. The loading flag
     * keeps a second network read from starting, and loaded is reset so that the read's result is
     * accepted.
     */
    public void loadChannelInfo() {
        if (TextUtils.isEmpty(this.channelParams)) {
            if (this.context == null) {
                return;
            }
            if (!this.loading.get()) {
                this.loaded.set(false);
                this.loading.set(true);
                NetChannelReader.getChannelInfo(this.context, this.context.getPackageName(), this);
            }
        }
    }

    /**
     * The cached value, when present, marks the manager as loaded and restores the persisted read
     * status without any read.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.channelParams = ConfigFlagStore.getInstance(this.context).getChannelInfo();
        if (TextUtils.isEmpty(this.channelParams)) {
            ChannelReader.readChannel(this.context, this);
            return;
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 168));
        this.loaded.set(true);
        this.readStatus = ConfigFlagStore.getInstance(this.context).getReadStatus();
    }

    /**
     * A loaded manager with status 1 notifies at once, and with any other status it asks
     * DataRequester first. An unloaded manager leaves the callback queued until onReadResult.
     */
    public void register(ChannelInfoCallback callback) {
        this.callbacks.add(callback);
        if (this.loaded.get()) {
            if (this.readStatus == 1) {
                notifyCallbacks(this.pendingResult);
            } else {
                requestChannelInfo();
            }
        } else {
            LOG.d(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 70));
        }
    }

    @Override
    public void onReadResult(String result) {
        LOG.d(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 140) + this.callbacks.size());
        // Only the first result is taken, so a ChannelReader result and a network result cannot
        // both overwrite channelParams.
        if (this.loaded.get()) {
            LOG.d(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 63));
            return;
        }
        this.loaded.set(true);
        this.channelParams = result;
        ConfigFlagStore.getInstance(this.context).saveChannelInfo(this.channelParams);
        reportChannelInfoToServer();
        // Callbacks queued before the result arrived are answered now. With none queued, the
        // status request waits for the next register.
        if (this.callbacks.size() > 0) {
            requestChannelInfo();
        }
    }

    private void reportChannelInfoToServer() {
        // Skipped when there is nothing to send or while DynamicClientManager reports it is
        // running.
        if (!TextUtils.isEmpty(this.channelParams) && !DynamicClientManager.getInstance().isRunning()) {
            SendChannelInfoCommand cmd = new SendChannelInfoCommand();
            cmd.setParams(this.channelParams);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), cmd);
            LOG.d(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 248) + this.channelParams);
        }
    }

    // Resolves the read status for the current channel params, then notifies the waiting callbacks.
    private void requestChannelInfo() {
        // With no params, callbacks get an empty string, or channelParams when the read status is
        // already 1.
        if (TextUtils.isEmpty(this.channelParams)) {
            notifyCallbacks(null);
            return;
        }
        DataRequester.requestData(this.context.getPackageName(), this.channelParams, new ChannelStatusCallback() {
            @Override
            public void onResult(int status, String result) {
                // Status 0 maps to 2, and status 1 stays 1 and is saved so that init restores it
                // next time. Any other status, for example 5, sets 0 and reports the string "5".
                switch (status) {
                    case 0:
                        ChannelManager.this.readStatus = 2;
                        break;
                    case 1:
                        ChannelManager.this.readStatus = 1;
                        ConfigFlagStore.getInstance(ChannelManager.this.context).setReadStatus(1);
                        break;
                    default:
                        ChannelManager.this.readStatus = 0;
                        Reporter.reportParams(ChannelManager.this.context, StringDecoder.decode(new byte[]{}, 36), new String[]{String.valueOf(status)});
                        break;
                }
                ChannelManager.this.notifyCallbacks(result);
            }
        });
    }

    // Delivers the result to all pending callbacks on the main thread, then clears them.
    private void notifyCallbacks(final String result) {
        // size is checked on the caller's thread, but run reads the list again, so callbacks added
        // before run executes are also notified and cleared.
        int size = this.callbacks.size();
        if (size != 0) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String msg = result == null ? "" : result;
                    if (ChannelManager.this.readStatus == 1) {
                        msg = ChannelManager.this.channelParams;
                    }
                    for (int i = 0; i < ChannelManager.this.callbacks.size(); i++) {
                        ChannelManager.this.callbacks.get(i).onReadResult(msg);
                    }
                    ChannelManager.this.callbacks.clear();
                    LOG.d(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 115) + msg);
                }
            });
        }
    }
}
