// Stand-in for a third-party ad network's ad size (an outside SDK): -1 full width, -2 automatic height.
package thirdparty.ads.sdk.api.nativeexpress;

public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
