/*
 * Stores cache entries in a SQLite table keyed by a string, with url, size, MIME type and
 * timestamp columns. getEntry is the single read path. Both put and touch call it first to choose
 * between an update and an insert. It returns null both when no row matches and when the query
 * throws. toValues and readEntry convert between CacheEntry and a row, so the same four columns
 * must be written and read by name. The helper creates the schema on first open, and close2 closes
 * the underlying database.
 */
package com.vivo.mobilead.cache.db;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.net2.ArgChecks;
import com.vivo.mobilead.net2.CacheEntry;

import java.util.Objects;

public class AdCacheDbHelper extends SQLiteOpenHelper implements CacheDao {

    /**
     * An empty projection makes the SQLite query return every column of the table, which readEntry
     * then looks up by name.
     */
    private static final String[] columns = {};

    public AdCacheDbHelper(Context context) {
        super(context, EncryptedStringDecoder.decode(new byte[]{}, 113), null, 1);
        ArgChecks.checkNotNull(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Objects.requireNonNull(db);
        db.execSQL(EncryptedStringDecoder.decode(new byte[]{}, 198));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    @Override
    public void put(String key, CacheEntry entry) {
        ArgChecks.checkKeyEntry(key, entry);
        // The lookup picks the branch: a found row means update, otherwise insert. Because
        // getEntry also yields null after a query error, a failed read leads to an insert.
        CacheEntry existing = getEntry(key);
        if (existing != null) {
            // The caller's timestamp is replaced with the stored one, so put refreshes url, size
            // and type but never moves the time. For example, with stored 500 and given 900, the
            // row keeps 500. Only touch changes it, and the passed entry is modified in place.
            entry.timestamp = existing.timestamp;
            ContentValues values = toValues(entry);
            SQLiteDatabase db = getWritableDatabase();
            String[] whereArgs = {key};
            db.update(StringDecoder.decode(new byte[]{}, 25), values, EncryptedStringDecoder.decode(new byte[]{}, 254), whereArgs);
        } else {
            ContentValues values = toValues(entry);
            SQLiteDatabase db = getWritableDatabase();
            db.insert(StringDecoder.decode(new byte[]{}, 12), null, values);
        }
    }

    @Override
    public CacheEntry getEntry(String key) {
        Objects.requireNonNull(key);
        CacheEntry entry = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            String selection = EncryptedStringDecoder.decode(new byte[]{}, 22);
            cursor = db.query(StringDecoder.decode(new byte[]{}, 183), columns, selection, new String[]{key}, null, null, null);
            // Only the first matching row is read; with no match moveToFirst is false and null is
            // returned.
            if (cursor != null && cursor.moveToFirst()) {
                entry = readEntry(cursor);
            }
        } catch (Exception e) {
            // The error text is assembled but never logged.
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, 135)).append(e.getMessage());
        } finally {
            // Closing in finally releases the cursor on success, on an empty result and after an
            // exception alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        return entry;
    }

    private CacheEntry readEntry(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent; called from
        // getEntry, that lands in its catch and the lookup yields null.
        String url = cursor.getString(cursor.getColumnIndexOrThrow(EncryptedStringDecoder.decode(new byte[]{}, 201)));
        long size = cursor.getLong(cursor.getColumnIndexOrThrow(EncryptedStringDecoder.decode(new byte[]{}, 104)));
        String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(EncryptedStringDecoder.decode(new byte[]{}, 196)));
        long lastAccessedTime = cursor.getLong(cursor.getColumnIndexOrThrow(EncryptedStringDecoder.decode(new byte[]{}, 144)));
        return new CacheEntry(url, Long.valueOf(size), mimeType, Long.valueOf(lastAccessedTime));
    }

    private ContentValues toValues(CacheEntry entry) {
        ContentValues values = new ContentValues();
        String url = entry.url;
        values.put(EncryptedStringDecoder.decode(new byte[]{}, 42), url);
        Long size = entry.size;
        values.put(StringDecoder.decode(new byte[]{}, 100), size);
        String mimeType = entry.mimeType;
        values.put(EncryptedStringDecoder.decode(new byte[]{}, 189), mimeType);
        Long timestamp = entry.timestamp;
        values.put(EncryptedStringDecoder.decode(new byte[]{}, 19), timestamp);
        return values;
    }

    @Override
    public CacheEntry touch(String key, long timestamp) {
        // touch returns the entry as read before the write, so it is null when the key was absent
        // even though a placeholder row is then inserted.
        CacheEntry entry = getEntry(key);
        try {
            if (entry == null) {
                // A missing key gets a placeholder row that uses the key as url, with size 0, an
                // empty type and the given time.
                ContentValues values = toValues(new CacheEntry(key, 0L, "", timestamp));
                      SQLiteDatabase db = getWritableDatabase();
                db.insert(EncryptedStringDecoder.decode(new byte[]{}, 136), null, values);
            } else {
                // For an existing row only the timestamp changes; the other fields are written
                // back as read, and the returned entry carries the new time.
                entry.timestamp = timestamp;
                ContentValues values = toValues(entry);
                SQLiteDatabase db = getWritableDatabase();
                db.update(EncryptedStringDecoder.decode(new byte[]{}, 230), values, EncryptedStringDecoder.decode(new byte[]{}, 75), new String[]{key});
            }
        } catch (Exception e) {
            // Database errors are swallowed; the entry read before is returned.
            e.getMessage();
        }
        return entry;
    }

    @Override
    public void close2() {
        close();
    }
}
