// Stand-in for the ad SDK plug-in's error (outside code; no registry serves it): a code and its message.
package app.ads.sdk.internal.util;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
