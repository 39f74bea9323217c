// Stand-in for a third-party ad network's error (an outside SDK).
package thirdparty.ads.sdk.internal.error;

public class AdController {
    private final int code;
    private final String message;

    public AdController(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
