package com.vivo.unionsdk.plugin2;

import android.content.Context;

// A way of connecting to the game-centre app; it tells its listener how the connection went (0 connected).
public abstract class ConnectStrategy {
    protected Context context;
    protected String appKey;
    protected int clientType;
    protected StrategyListener listener;

    public interface StrategyListener {
        void onResult(int resultCode);
    }

    public ConnectStrategy(Context context, String appKey, int clientType, StrategyListener listener) {
        this.context = context;
        this.appKey = appKey;
        this.clientType = clientType;
        this.listener = listener;
    }

    public abstract void start();

    public void connect() {
        start();
    }

    public void disconnect() {
    }
}
