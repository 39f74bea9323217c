/*
 * Connects to a service through one of two strategies, chosen by the version code of a looked-up
 * package and by the mode. connect() marks state 2 and calls initStrategy(true), which disconnects
 * any earlier strategy, builds the new one, starts the dynamic environment check and calls its
 * connect. The strategy reports back through onResult, which records the state via setState;
 * setState pushes it to UnionManager, may show a toast and reports it.
 */
package com.vivo.unionsdk.plugin2;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.ApiUrls;
import com.vivo.unionsdk.account.LoginConfig;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.config2.SdkBootstrap;
import com.vivo.unionsdk.report.Reporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class UnionConnection implements ConnectStrategy.StrategyListener {
    private Context appContext;
    private String appKey;
    private int mode;
    private ConnectStrategy strategy;
    private boolean supportsNewProtocol = false;
    /**
     * Starts at 1; connect sets 2 while an attempt is running, and initStrategy(false) sets 5.
     */
    private int state = 1;
    public UnionConnection(Context context, String appKey, int mode) {
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
        this.mode = mode;
    }

    public int getState() {
        return this.state;
    }

    public ConnectStrategy getStrategy() {
        return this.strategy;
    }

    public void connect() {
        // Repeated connect calls during a running attempt only log a warning.
        if (this.state == 2) {
            LOG.w(EncryptedStringDecoder.decode(new byte[]{}, 213),
                    EncryptedStringDecoder.decode(new byte[]{}, 220));
            return;
        }
        this.state = 2;
        initStrategy(true);
    }

    private void setState(int i) {
        this.state = i;
        UnionManager.getInstance().setConnectionState(this.state);
        // States 3 and 4 show a toast only when the Helpers device check returns false.
        if ((i == 3 || i == 4) && !Helpers.isVivoMobile()) {
            Toast.makeText(this.appContext,
                    ApiUrls.getString(EncryptedStringDecoder.decode(new byte[]{}, 161)), 0).show();
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(EncryptedStringDecoder.decode(new byte[]{}, 156), EncryptedStringDecoder.decode(new byte[]{}, 0));
        hashMap.put(StringDecoder.decode(new byte[]{}, 65), String.valueOf(this.state));
        Reporter.reportMap(hashMap, this.appContext, this.mode, this.appContext.getPackageName(), null);
    }

    public void initStrategy(boolean z) {
        LOG.i(StringDecoder.decode(new byte[]{}, 185), EncryptedStringDecoder.decode(new byte[]{}, 153) + z);
        // With false, no strategy is built or disconnected; only state 5 is recorded.
        if (!z) {
            setState(5);
            return;
        }
        ConnectStrategy connectStrategy = this.strategy;
        if (connectStrategy != null) {
            // The old strategy is disconnected so only one strategy is ever connected.
            connectStrategy.disconnect();
        }

        // The plugin protocol is used only when the installed plugin is new enough for this mode
        int appVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecoder.decode(new byte[]{}, 27));
        if (appVersionCode < 0) {
            this.supportsNewProtocol = false;
        } else {
            int i = this.mode;
            // Example: mode 0 with version 8 and mode 2 with version 599 both use the legacy
            // strategy, while mode 1 with any non-negative version uses the plugin.
            if (i == 0 && appVersionCode < 9) {
                this.supportsNewProtocol = false;
            } else if (i != 2 || appVersionCode >= 600) {
                this.supportsNewProtocol = true;
            } else {
                this.supportsNewProtocol = false;
            }
        }
        // For one specific host package, versions below 600 force the legacy strategy whatever the
        // mode.
        if (this.appContext.getPackageName().equals(StringDecoder.decode(new byte[]{}, 96)) && appVersionCode < 600) {
            this.supportsNewProtocol = false;
        }
        if (this.supportsNewProtocol) {
            this.strategy = new PluginConnection(this.appContext, this.appKey, this.mode, appVersionCode, this);
            SdkBootstrap.startDynamicEnvCheck(this.appContext);
        } else {
            this.strategy = new LegacyStrategy(this.appContext, this.appKey, this.mode, this);
            SdkBootstrap.startDynamicEnvCheck(this.appContext);
        }
        this.strategy.connect();
    }

    @Override
    public void onResult(int i) {
        // Any nonzero result drops the strategy and starts login; a zero result keeps the strategy
        // and records state 0.
        if (i != 0) {
            this.strategy = null;
            LoginConfig.getInstance().startLogin();
        }
        setState(i);
    }
}
