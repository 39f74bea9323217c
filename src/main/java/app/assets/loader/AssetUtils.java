/*
 * Reads a whole asset into a string by copying 4 KB chunks into a memory buffer and decoding as
 * UTF-8 only at the end. Multi-byte characters split across chunks therefore still decode.
 */
package app.assets.loader;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class AssetUtils {

    // The asset's text, or "" when it can't be read.
    public static String readAsset(String name, Context context) {
        // try-with-resources closes the stream on both the normal and the failure path.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return "";
        }
    }
}
