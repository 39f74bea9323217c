package app.log.handler.config;

import app.log.handler.config.ads.AdGate;

/** The ad gate the program set up, if any. */
public class AdGateRegistry {
    public static AdGate adGate;
}
