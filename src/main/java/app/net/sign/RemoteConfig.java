package app.net.sign;

/**
 * The sign-in and agreement settings that the platform's server hands the shell. Nothing fetches
 * them yet, so they keep their defaults: no icon mode (0) and no message.
 */
public final class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();
    public int cacheMode;
    public String message = "";

    public static RemoteConfig obtain() {
        return instance;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public String getMessage() {
        return message;
    }
}
