/*
 * Fetches an identifier string from a content provider by calling a provider method and reading
 * the returned Bundle. The URI, method name and Bundle keys are decoded at runtime; a null Bundle,
 * a status other than 0, or any exception yields an empty string.
 */
package com.vivo.mobilead.antifraud.oaid;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public final class BundleOaidReader extends IdReader {
    private final Context context;

    public BundleOaidReader(Context context) {
        this.context = context;
    }

    @Override
    public final String getOaid() {
        String string;
        Uri parse = Uri.parse(EncryptedStringDecoder.decryptString(new byte[]{}, 59));
        Bundle bundle = null;
        try {
            int i = Build.VERSION.SDK_INT;
            // Above API 17 it acquires a provider client so the client can be let go of explicitly
            // after the call; otherwise it calls through the resolver directly.
            if (i > 17) {
                ContentProviderClient acquireContentProviderClient = this.context.getContentResolver().acquireContentProviderClient(parse);
                if (acquireContentProviderClient != null) {
                    bundle = acquireContentProviderClient.call(StringDecoder.decode(new byte[]{}, 236), null, null);

                    // ContentProviderClient.close() is available from API 24; older releases use
                    // release() instead.
                    if (i >= 24) {
                        acquireContentProviderClient.close();
                    } else {
                        acquireContentProviderClient.release();
                    }
                }
            } else {
                bundle = this.context.getContentResolver().call(parse, StringDecoder.decode(new byte[]{}, 129), null, null);
            }

            // A missing Bundle or missing status key counts as -1, so only an explicit status of 0
            // reads the string; for example status 1 returns "".
            if ((bundle != null ? bundle.getInt(StringDecoder.decode(new byte[]{}, 72), -1) : -1) == 0) {
                string = bundle.getString(StringDecoder.decode(new byte[]{}, 152));
            } else {
                return "";
            }
        } catch (Exception unused) {
            return "";
        }

        return string;
    }
}
