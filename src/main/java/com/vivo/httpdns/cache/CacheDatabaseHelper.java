/*
 * Keeps cached DNS records for one cache key and account in an SQLite database and converts
 * between table rows and DnsRecord objects. The constructor builds a database file name per key
 * and account, and onCreate and onUpgrade build the schema from decoded SQL. queryAll reads every
 * row back. saveAll and saveRecord insert records whose cache time is -1 and update the others,
 * writing the new row id into each inserted record so later updates and deleteAll can find its
 * row. deleteExpired removes rows by age taken from Config. Each data method opens its own
 * database handle and closes it before returning, and failures are caught and logged only when
 * debug logging is on.
 */
package com.vivo.httpdns.cache;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.device.DnsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CacheDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes the framework call onUpgrade on files created with the older value,
     * and onUpgrade ends by calling onCreate.
     */
    private static final int databaseVersion = 2;

    // 缓存key
    private final String cacheKey;

    public CacheDatabaseHelper(Context context, String cacheKey, String accountId) {
        // The name is a decoded prefix, then an optional key segment, then an optional account
        // segment, then a decoded suffix. An empty or null key or account leaves its segment out.
        // So key "a" alone and key "a" with account "b" open two separate database files. The null
        // argument selects the default cursor factory.
        super(context, new StringBuilder()
                .append(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 104))
                .append(TextUtils.isEmpty(cacheKey) ? "" : app.crypto.strings.StringDecoder.decode(new byte[]{}, 70) +
                        cacheKey)
                .append(TextUtils.isEmpty(accountId) ? "" : app.crypto.strings.StringDecoder.decode(new byte[]{}, 240) +
                        accountId)
                .append(app.crypto.strings.StringDecoder.decode(new byte[]{}, 136)).toString(), null,
                databaseVersion);
        // The prefixed key only labels log messages. A null cacheKey gives the prefix followed by
        // the text "null", while the database name just leaves that segment out.
        this.cacheKey = StringDecoder.decode(new byte[]{}, 55) + cacheKey;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Errors from the schema statement are swallowed. If the create fails, later reads and
        // writes fail inside their own catch blocks, and queryAll then returns an empty list.
        try {
            db.execSQL(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 77));
        } catch (Exception e) {
            if (HttpDnsLogger.debugEnabled) {
                String error = new StringBuilder().append(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{},
                        251)).append(cacheKey).toString();
                HttpDnsLogger.logError(app.crypto.strings.StringDecoder.decode(new byte[]{}, 152), error, e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change runs this path, not only a step up to databaseVersion. With
        // databaseVersion 2, a file at version 1 takes it once.
        if (oldVersion != newVersion) {
            try {
                // The decoded statement runs in its own transaction, which is ended before
                // onCreate, so onCreate's statement runs outside that transaction.
                db.beginTransaction();
                db.execSQL(app.crypto.strings.StringDecoder.decode(new byte[]{}, 226));
                db.setTransactionSuccessful();
                db.endTransaction();
                // Reusing onCreate gives upgraded and freshly created databases the same schema
                // statement.
                onCreate(db);
            } catch (Exception e) {
                if (HttpDnsLogger.debugEnabled) {
                    String msg = new StringBuilder()
                            .append(app.crypto.strings.StringDecoder.decode(new byte[]{}, 162))
                            .append(cacheKey).toString();
                    HttpDnsLogger.logError(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 121), msg, e);
                }
            }
        }
    }

    /**
     * The empty body replaces SQLiteOpenHelper's default, which throws on downgrade. Opening a
     * file written with a higher version therefore succeeds without running any statement.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The returned list is never null. It is empty when the table has no rows or the read fails at
     * the start. Rows read before a failure stay in the list.
     */
    public List<DnsRecord> queryAll() {
        ArrayList<DnsRecord> dnsRecordList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            String tableName = app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{},
                    44);
            // All-null arguments select every column and every row, with no ordering clause.
            cursor = db.query(tableName, null, null, null, null, null, null);
            // The count check keeps moveToFirst and the do-while from running on an empty cursor.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    DnsRecord dnsRecord = new DnsRecord();
                    // Each column index is looked up by name on every row. A missing column gives
                    // index -1, which makes the getter throw and ends the loop in the catch block.
                    dnsRecord.setCacheTime(cursor.getLong(cursor.getColumnIndex(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 211))));
                    dnsRecord.setHost(cursor.getString(cursor.getColumnIndex(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 172))));
                    // The stored IP text is turned back into a list by DnsUtils.splitItems,
                    // because saves store the list joined with DnsUtils.joinStrings.
                    dnsRecord.setIps(DnsUtils.splitItems(cursor.getString(cursor.getColumnIndex(app.crypto.strings.StringDecoder.decode(new byte[]{}, 36)))));
                    dnsRecord.setSource(cursor.getInt(cursor.getColumnIndex(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 118))));
                    dnsRecord.setTtl(cursor.getInt(cursor.getColumnIndex(app.crypto.strings.StringDecoder.decode(new byte[]{}, 224))));
                    dnsRecord.setCreateTime(cursor.getLong(cursor.getColumnIndex(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 0))));
                    dnsRecord.setType(cursor.getInt(cursor.getColumnIndex(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 57))));
                    dnsRecord.setCacheKey(cursor.getString(cursor.getColumnIndex(app.crypto.strings.StringDecoder.decode(new byte[]{}, 8))));
                    // Every record this method returns is flagged as coming from the cache.
                    dnsRecord.setFromCache(true);
                    dnsRecordList.add(dnsRecord);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logError(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{},
                        208),
                        new StringBuilder().append(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 70))
                                .append(cacheKey).toString(), e);
            }
        } finally {
            // The cursor is closed before the database so its handle is released while the
            // connection is still open. Both helpers accept null.
            closeCursor(cursor);
            closeDatabase(db);
        }
        return dnsRecordList;
    }

    /**
     * 批量更新或添加dnsRecord信息
     *
     * @param dnsRecordList dnsRecordList
     */
    public void saveAll(List<DnsRecord> dnsRecordList) {
        // The whole batch runs in one transaction. If any record throws, setTransactionSuccessful
        // is skipped, and the end in finally rolls back every insert and update from this call.
        // Row ids already written into records during the loop stay in those objects.
        SQLiteDatabase db = null;
        // This table name is used for updates only, because inserts decode their own.
        String table = app.crypto.strings.StringDecoder.decode(new byte[]{}, 154);
        try {
            db = getWritableDatabase();
            ContentValues values;
            db.beginTransaction();
            for (DnsRecord record : dnsRecordList) {
                values = new ContentValues();
                values.put(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 87),
                        record.getHost());
                values.put(app.crypto.strings.StringDecoder.decode(new byte[]{}, 33),
                        DnsUtils.joinStrings(record.getIps()));
                values.put(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 253),
                        record.getCacheKey());
                values.put(app.crypto.strings.StringDecoder.decode(new byte[]{}, 174),
                        record.getCreateTime());
                values.put(app.crypto.strings.StringDecoder.decode(new byte[]{}, 180),
                        Integer.valueOf(record.getSource()));
                values.put(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 15),
                        Integer.valueOf(record.getTtl()));
                values.put(app.crypto.strings.StringDecoder.decode(new byte[]{}, 252),
                        Integer.valueOf(record.getType()));
                // A cache time of -1 marks a record with no row yet. The row id returned by
                // insert, or -1 if the insert fails, is written back, so the next save updates
                // that row instead of inserting again. Example: a new record at -1 is inserted as
                // row 7, now carries 7, and a second save updates the row selected by 7.
                if (record.getCacheTime() == -1L) {
                    long rowId = db.insert(app.crypto.strings.StringDecoder.decode(new byte[]{}, 173), null, values);
                    record.setCacheTime(rowId);
                } else {
                    // The cache time is the only selection argument. If no row matches, nothing
                    // changes and no row is added.
                    db.update(table,
                            values, app.crypto.strings.StringDecoder.decode(new byte[]{}, 13),
                                    new String[]{String.valueOf(record.getCacheTime())});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (HttpDnsLogger.debugEnabled) {
                String msg = new StringBuilder().append(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 90))
                        .append(cacheKey).toString();
                HttpDnsLogger.logError(app.crypto.strings.StringDecoder.decode(new byte[]{}, 137), msg, e);
            }
        } finally {
            // db is null only when getWritableDatabase threw, and in that case no transaction was
            // started.
            if (db != null) {
                endTransactionQuietly(db);
                closeDatabase(db);
            }
        }
    }

    /**
     * 批量删除dnsRecord信息
     *
     * @param dnsRecordList dnsRecordList
     */
    public void deleteAll(List<DnsRecord> dnsRecordList) {
        SQLiteDatabase db = null;
        // Each record's row is chosen by the cache time its save wrote back. As in saveAll, a
        // failure partway through rolls back every delete from this call.
        String table = app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 215);
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            for (DnsRecord record : dnsRecordList) {
                db.delete(table,
                        app.crypto.strings.StringDecoder.decode(new byte[]{}, 36),
                                new String[]{String.valueOf(record.getCacheTime())});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (HttpDnsLogger.debugEnabled) {
                String msg = new StringBuilder().append(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{},
                        125)).append(cacheKey).toString();
                HttpDnsLogger.logError(app.crypto.strings.StringDecoder.decode(new byte[]{}, 151), msg, e);
            }
        } finally {
            if (db != null) {
                endTransactionQuietly(db);
                closeDatabase(db);
            }
        }
    }

    /**
     * 根据最大缓存时间，删除数据库中已过期的记录
     *
     * @param config {@link Config}
     */
    public int deleteExpired(Config config) {
        // Returns the number of rows deleted: 0 when none are old enough, and -1 when the delete
        // fails.
        int result = 0;
        long cacheTime = config.getCacheTime(); // 缓存时间
        // TimeUnit.SECONDS.toSeconds(1) is 1, so the limit equals the configured cache time in
        // seconds. Example: a cache time of 3600 at a current time of 10000 s gives an expiredTime
        // of 6400, which is the delete's only selection argument.
        long dbTimeLimit = cacheTime * TimeUnit.SECONDS.toSeconds(1);
        //注意：CacheTime存储的是秒级时间戳
        long expiredTime = System.currentTimeMillis() / 1000 - dbTimeLimit;

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // This is a single statement with no explicit transaction, and SQLite applies it
            // atomically on its own.
            result = db.delete(app.crypto.strings.StringDecoder.decode(new byte[]{}, 169),
                    app.crypto.strings.StringDecoder.decode(new byte[]{}, 183),
                    new String[]{String.valueOf(expiredTime)});
        } catch (Exception e) {
            // Returning -1 separates a failure from a successful delete that matched nothing.
            result = -1;
            if (HttpDnsLogger.debugEnabled) {
                String msg = new StringBuilder().append(
                        app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 69)).append(cacheKey).toString();
                HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 234), msg, e);
            }
        } finally {
            if (db != null) {
                closeDatabase(db);
            }
        }

        return result;
    }

    /**
     * Handles one record with the same insert-or-update rule as saveAll, but without a
     * transaction. An insert replaces the record's cache time with the new row id.
     */
    public void saveRecord(DnsRecord dnsRecord) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(app.crypto.strings.StringDecoder.decode(new byte[]{}, 15), dnsRecord.getHost());
            values.put(app.crypto.strings.StringDecoder.decode(new byte[]{}, 148), DnsUtils.joinStrings(dnsRecord.getIps()));
            values.put(app.crypto.strings.StringDecoder.decode(new byte[]{}, 40), dnsRecord.getCacheKey());
            values.put(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 17), dnsRecord.getCreateTime());
            values.put(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 48), dnsRecord.getSource());
            values.put(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 166), dnsRecord.getTtl());
            values.put(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 177), dnsRecord.getType());
            // As in saveAll, -1 means the record has no row yet, and insert returns -1 on failure,
            // which keeps the record in this state.
            if (dnsRecord.getCacheTime() == -1L) {
                long rowId = db.insert(
                        app.crypto.strings.StringDecoder.decode(new byte[]{}, 50), null, values);
                dnsRecord.setCacheTime(rowId);
            } else {
                db.update(
                        app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 118),
                        values, app.crypto.strings.StringDecoder.decode(new byte[]{}, 228),
                                new String[]{String.valueOf(dnsRecord.getCacheTime())});
            }
        } catch (Exception e) {
            if (HttpDnsLogger.debugEnabled) {
                String msg = new StringBuilder()
                        .append(app.crypto.strings.StringDecoder.decode(new byte[]{},
                                204))
                        .append(cacheKey).toString();
                HttpDnsLogger.logError(
                        app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{},
                                170),
                        msg, e);
            }
        } finally {
            if (db != null) {
                closeDatabase(db);
            }
        }
    }

    /**
     * Closing is best effort. Any Throwable, Errors included, is caught, so a failed close never
     * replaces the caller's result or exception.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable throwable) {
                if (HttpDnsLogger.debugEnabled) {
                    String error = EncryptedStringDecoder.decryptString(new byte[]{}, 255);
                    HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 245), error, throwable);
                }
            }
        }
    }

    /**
     * Every data method calls this when it finishes. The next getReadableDatabase or
     * getWritableDatabase call then opens a fresh handle.
     */
    public static void closeDatabase(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.close();
            } catch (Throwable e) {
                if (HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 217),
                            StringDecoder.decode(new byte[]{}, 114), e);
                }
            }
        }
    }

    /**
     * Ends a transaction started by the caller. It commits only if setTransactionSuccessful was
     * reached and otherwise rolls back. Its own errors are logged instead of thrown.
     */
    public static void endTransactionQuietly(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Throwable throwable) {
                if (HttpDnsLogger.debugEnabled) {
                    final String tag = StringDecoder.decode(new byte[]{}, 89);
                    HttpDnsLogger.logError(tag, StringDecoder.decode(new byte[]{}, 194), throwable);
                }
            }
        }
    }

    public static class Columns {
        public static final String columnA = null;

        public static final String columnB = null;

        public static final String columnC = null;

        public static final String columnD = null;

        public static final String columnE = null;

        public static final String columnF = null;

        public static final String columnG = null;

        public static final String columnH = null;

        public static final String columnI = null;

        public static final String columnJ = null;

        public static final String columnK = null;
    }
}
