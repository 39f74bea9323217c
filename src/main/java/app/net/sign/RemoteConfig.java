package app.net.sign;

/**
 * The sign-in and agreement settings that the platform's server hands the shell. Nothing fetches
 * them yet, so they keep their defaults: no icon mode (0), no message, no poll interval, and no
 * config handed (hasConfig).
 */
public final class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();
    public int cacheMode;
    public String message = "";
    public int pollInterval;
    public boolean hasConfig;

    public static RemoteConfig obtain() {
        return instance;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public String getMessage() {
        return message;
    }

    public int getPollInterval() {
        return pollInterval;
    }

    public boolean hasConfig() {
        return hasConfig;
    }
}
