// Stand-in for the ad SDK plug-in's error table (outside code; no registry serves it).
package app.ads.sdk.internal.util;

public class AdConfig {

    public static AdError errorFromCode(int code) {
        switch (code) {
            case 4001:
                return new AdError(code, "no container");
            case 4002:
                return new AdError(code, "ad not set up");
            default:
                return new AdError(code, "ad error");
        }
    }
}
