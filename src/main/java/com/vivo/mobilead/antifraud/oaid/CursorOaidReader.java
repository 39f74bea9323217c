/*
 * Queries a content provider and returns one column of the first row as the identifier, or an
 * empty string when the query returns null, the column is missing, or any Throwable occurs.
 */
package com.vivo.mobilead.antifraud.oaid;

import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class CursorOaidReader extends IdReader {
    private Context context;

    public CursorOaidReader(Context context) {
        this.context = context;
    }

    @Override
    public final String getOaid() {
        try {
            int columnIndex;
            Cursor query = this.context.getContentResolver().query(Uri.parse(StringDecoder.decode(new byte[]{}, 160)), null, null, new String[]{}, null);
            if (query == null) {
                return "";
            }
            query.moveToFirst();
            columnIndex = query.getColumnIndex(StringDecoder.decode(new byte[]{}, 64));
            // getColumnIndex returns -1 for an absent column, which maps to an empty string here.
            String string = columnIndex >= 0 ? query.getString(columnIndex) : "";
            query.close();
            return string;
        } catch (Throwable e) {
            return "";
        }
    }
}
