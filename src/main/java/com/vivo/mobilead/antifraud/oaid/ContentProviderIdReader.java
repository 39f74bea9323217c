/*
 * Reads an identifier by querying a content provider whose URI is decoded at run time and taking
 * one named column from the first row. It returns an empty string when there is no resolver, the
 * cursor is null or the cursor has no rows.
 */
package com.vivo.mobilead.antifraud.oaid;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ContentProviderIdReader extends IdReader {
    private Context context;

    public ContentProviderIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String getId() {
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 162));
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return "";
        }

        // No projection, selection or sort order is passed, so the provider's default result is
        // returned; only the first row is read before the cursor is closed.
        Cursor cursor = cr.query(uri, null, null, null, null);
        String id = "";
        if (cursor != null) {
            if (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex(EncryptedStringDecoder.decode(new byte[]{}, 219)));
            }
            cursor.close();
        }

        return id;
    }
}
