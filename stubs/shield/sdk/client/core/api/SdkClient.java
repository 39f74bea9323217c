// Stand-in for an outside security ("shield") SDK's client: it is not in this app, so it opens
// links in the browser and derives no values.
package shield.sdk.client.core.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SdkClient {
    private static final SdkClient instance = new SdkClient();

    public static SdkClient getInstance() {
        return instance;
    }

    public static void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public String fetchValue(String key) {
        return "";
    }

    public String deriveValue(String token) {
        return "";
    }
}
