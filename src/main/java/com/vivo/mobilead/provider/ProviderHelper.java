/*
 * Reads and writes values through the ContentResolver of the stored context, picking a content URI
 * by an integer type code. queryValue handles codes 0 to 5 and returns a string from one named
 * column of the first row; insertValues handles codes 6 and 7 with bulkInsert. Any other code
 * returns null or false without touching the resolver.
 */
package com.vivo.mobilead.provider;

import com.vivo.mobilead.util.LogUtil;

import static app.crypto.strings.EncryptedStringDecoder.decryptString;
import static app.crypto.strings.StringDecoder.decode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ProviderHelper {
    private Context context;

    public ProviderHelper(Context context) {
        this.context = context;
    }

    /**
     * For codes 1, 2 and 4 the caller's value is appended to the base URI string; for 0, 3 and 5
     * it is ignored.
     */
    public String queryValue(int type, String value) {
        Uri uri = null;
        switch (type) {
            case 0:
                uri = Uri.parse(decryptString(new byte[]{}, 102));
                break;
            case 1:
                uri = Uri.parse(decode(new byte[]{}, 15) + value);
                break;
            case 2:
                uri = Uri.parse(decryptString(new byte[]{}, 28) + value);
                break;
            case 3:
                uri = Uri.parse(decode(new byte[]{}, 209));
                break;
            case 4:
                uri = Uri.parse(decode(new byte[]{}, 150) + value);
                break;
            case 5:
                uri = Uri.parse(decryptString(new byte[]{}, 244));
                break;
        }

        if (uri == null) {
            return null;
        }

        String s = null;
        Cursor cursor = null;

        try {
            try {
                // Only the first row is read; a null cursor, an empty cursor or any exception
                // leaves s null.
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        s = cursor.getString(cursor.getColumnIndex(decode(new byte[]{}, 34)));
                    }
                } else {
                    LogUtil.logDebug(decryptString(new byte[]{}, 51), decryptString(new byte[]{}, 159));
                }
            } catch (Exception e) {
                LogUtil.logError(decryptString(new byte[]{}, 155), decode(new byte[]{}, 244));
            }
        } finally {
            // The finally block closes the cursor even when reading throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return s;
    }

    /**
     * Success means bulkInsert reported a nonzero count: three rows inserted returns true, while
     * zero rows or an exception returns false.
     */
    public boolean insertValues(int type, String value, ContentValues[] values) {
        Uri uri = null;
        switch (type) {
            case 6:
                uri = Uri.parse(decode(new byte[]{}, 134) + value);
                break;
            case 7:
                uri = Uri.parse(decode(new byte[]{}, 193) + value);
                break;
        }

        if (uri == null) {
            return false;
        }

        try {
            int pos = context.getContentResolver().bulkInsert(uri, values);
            LogUtil.logDebug(decode(new byte[]{}, 239), decode(new byte[]{}, 208) + pos);
            if (pos != 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            LogUtil.logError(decryptString(new byte[]{}, 187), decryptString(new byte[]{}, 32));
            return false;
        }
    }
}
