// Stand-in for a third-party ad network's video error (an outside SDK).
package vendor.media.video.core.error;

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

    public String getErrorMsg() {
        return message;
    }
}
