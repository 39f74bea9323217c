/*
 * Stores report records in a SQLite table through one shared manager. initialize creates the
 * helper and a background HandlerThread. insert, update and delete post their work to that thread,
 * while queryAll reads rows on the caller's thread. Every operation wraps its work in openDatabase
 * and closeDatabase, which share a reference count: the first active user opens the writable
 * database and the last one to finish closes it. initialize must run first; until then
 * openDatabase returns null and the write methods return without posting anything.
 */
package com.vivo.mobilead.database;

import app.crypto.strings.StringDecoder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile DatabaseManager instance;

    private DatabaseHelper dbHelper;
    /**
     * Number of operations currently holding the database open. It changes only inside the
     * synchronized openDatabase and closeDatabase.
     */
    private AtomicInteger refCount = new AtomicInteger();
    /**
     * Shared handle, set when the count goes from 0 to 1 and cleared when it falls back to 0.
     */
    private SQLiteDatabase database;
    private HandlerThread handlerThread;
    /**
     * Bound to handlerThread's looper and null until initialize runs. The write methods test it to
     * drop calls made before setup.
     */
    private Handler handler;

    /**
     * The second null check inside the lock stops two racing threads from both constructing an
     * instance.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the caller that raises the count from 0 to 1 opens the database; later callers reuse
     * the open handle. If getWritableDatabase throws, the count is rolled back so the next caller
     * tries the open again instead of being handed a null handle. For example, two overlapping
     * tasks raise the count to 2, the first close drops it to 1 and leaves the handle open, and
     * the second close drops it to 0 and closes it.
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (dbHelper == null) {
            LogUtil.logError(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 219), app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 222));
            // Returns before touching the count, so the matching closeDatabase also returns early
            // on its own null-helper check.
            return null;
        }
        if (refCount.incrementAndGet() == 1) {
            try {
                database = dbHelper.getWritableDatabase();
            } catch (RuntimeException e) {
                refCount.decrementAndGet();
                throw e;
            }
        }
        return database;
    }

    public synchronized void initialize(Context context) {
        // Keeps the application context rather than the caller's, so the helper does not hold on
        // to a short-lived context.
        dbHelper = new DatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 132));
        // The thread must be started before getLooper, because getLooper returns null for a thread
        // that is not alive.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * 查询上报数据，在非主线程调用
     */
    public List<ReportInfo> queryAll() {
        // Returns an empty list, not null, when the query fails or yields no cursor.
        List<ReportInfo> reportInfoList = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            // If initialize has not run, db is null and the query throws. The catch below logs it
            // and the list comes back empty.
            cursor = queryRows(db);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int reportCount = cursor
                            .getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 255)));
                    // A negative stored count becomes 5 before the increment, so -1 yields 6 and 3
                    // yields 4. Each returned record therefore carries one more than the stored
                    // count.
                    reportCount = reportCount < 0 ? 5 : reportCount;
                    ++reportCount;
                    long duration = cursor.getLong(
                            cursor.getColumnIndexOrThrow(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 69)));
                    String adUrl = cursor.getString(
                            cursor.getColumnIndexOrThrow(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 144)));
                    String originUrl = cursor.getString(
                            cursor.getColumnIndexOrThrow(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 215)));
                    long createTime = cursor.getLong(
                            cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 173)));
                    int adType = cursor.getInt(
                            cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 96)));
                    String adSource = cursor.getString(
                            cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 182)));
                    String adToken = cursor.getString(
                            cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 28)));
                    String adCode = cursor.getString(
                            cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 129)));
                    int retryCount = cursor.getInt(
                            cursor.getColumnIndexOrThrow(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 7)));
                    int loadState = cursor.getInt(
                            cursor.getColumnIndexOrThrow(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 230)));
                    // Constructor order is adUrl, originUrl, createTime, adType, reportCount,
                    // duration; the other fields go through setters.
                    ReportInfo reportInfo = new ReportInfo(adUrl, originUrl, createTime, adType, reportCount, duration);
                    reportInfo.setAdSource(adSource);
                    reportInfo.setAdToken(adToken);
                    reportInfo.setAdCode(adCode);
                    reportInfo.setRetryCount(retryCount);
                    reportInfo.setLoadState(loadState);
                    reportInfoList.add(reportInfo);
                }
            } else {
                LogUtil.logInfo(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 17), app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 113));
            }
        } catch (Exception e) {
            LogUtil.logInfoWithThrowable(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 153), e);
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtil.logInfoWithThrowable(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 210), app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 67), e);
                }
            }
            closeDatabase();
            throw t;
        }
        // Runs on both the normal and the caught-Exception paths. A failing cursor close is only
        // logged, so closeDatabase still runs and the reference count stays balanced.
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LogUtil.logInfoWithThrowable(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 172), app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 149), e);
        }
        closeDatabase();

        LogUtil.logVerbose(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 21) + reportInfoList.size());
        return reportInfoList;
    }

    /**
     * 插入一条上报数据
     */
    public void insert(final ReportInfo reportInfo) {
        // Calls made before initialize are dropped silently.
        if (handler == null) {
            return;
        }
        // The work runs on the single background thread, so inserts, updates and deletes run one
        // at a time in the order they were posted.
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String content = StringDecoder.decode(new byte[]{}, 238) + System.currentTimeMillis();
                LogUtil.logError(StringDecoder.decode(new byte[]{}, 227), content);
                // The null check sits inside the task, so a null record still logs the timestamp
                // before it is ignored.
                if (reportInfo == null) {
                    return;
                }

                String tag = StringDecoder.decode(new byte[]{}, 215);
                try {
                    LogUtil.logError(tag, StringDecoder.decode(new byte[]{}, 234) + reportInfo.getOriginUrl() + StringDecoder.decode(new byte[]{}, 84) + reportInfo.getAdUrl() + app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 126) + reportInfo.getFallbackCode());
                    SQLiteDatabase db = openDatabase();

                    // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
                    long id = db.insert(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 151), null, valuesOf(reportInfo));
                    // Stores the row id through setDuration. update and delete build their where
                    // clause from getDuration, so they only target this row if this insert task
                    // has already run.
                    reportInfo.setDuration(id);

                    LogUtil.logError(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 143) + System.currentTimeMillis());
                } catch (Exception e) {
                    LogUtil.logInfo(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 164), app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 238) + e);
                } finally {
                    // Releases the reference even when the insert throws, keeping openDatabase and
                    // closeDatabase paired.
                    closeDatabase();
                }
            }
        });
    }

    /**
     * 更新一条上报数据
     */
    public void update(final ReportInfo reportInfo) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (reportInfo == null) {
                    return;
                }
                String tag = app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 171);
                try {
                    LogUtil.logVerbose(tag, StringDecoder.decode(new byte[]{}, 188) + reportInfo.getOriginUrl() + StringDecoder.decode(new byte[]{}, 254) + reportInfo.getAdUrl() + StringDecoder.decode(new byte[]{}, 176) + reportInfo.getDuration() + app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 67) + reportInfo.getReportCount());

                    SQLiteDatabase db = openDatabase();
                    // Only the report count column is written; all other stored columns keep their
                    // values.
                    ContentValues values = new ContentValues();

                    values.put(StringDecoder.decode(new byte[]{}, 79), reportInfo.getReportCount());
                    // The id is concatenated straight into the clause and no whereArgs are passed.
                    String whereClause = app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 3) + reportInfo.getDuration();
                    int result = db.update(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 8), values, whereClause,
                            null);

                    // result is the number of rows changed, and any value above zero is logged as
                    // success.
                    LogUtil.logVerbose(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 158) + reportInfo.getDuration() + StringDecoder.decode(new byte[]{}, 154) + (result > 0));
                } catch (Exception e) {
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 171), app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 159) + e);
                } finally {
                    closeDatabase();
                }
            }
        });
    }

    /**
     * 删除一条上报数据
     */
    public void delete(final ReportInfo reportInfo) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (reportInfo == null) {
                    return;
                }
                String tag = StringDecoder.decode(new byte[]{}, 238);
                try {
                    LogUtil.logVerbose(tag, StringDecoder.decode(new byte[]{}, 150) + reportInfo.getOriginUrl() + app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 33) + reportInfo.getAdUrl() + StringDecoder.decode(new byte[]{}, 45) + reportInfo.getDuration() + app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 116) + reportInfo.getReportCount());

                    SQLiteDatabase db = openDatabase();
                    ContentValues values = new ContentValues();
                    values.put(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 250), 2);

                    String whereClause = StringDecoder.decode(new byte[]{}, 189) + reportInfo.getDuration();
                    // Deletes by the same id-based clause as update; result is the number of rows
                    // removed.
                    int result = db.delete(StringDecoder.decode(new byte[]{}, 5), whereClause,
                            null);

                    LogUtil.logVerbose(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 44), app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 236) + reportInfo.getDuration() + app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 148) + (result > 0));
                } catch (Exception e) {
                    LogUtil.logInfo(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 42) + e);
                } finally {
                    closeDatabase();
                }
            }
        });
    }

    /**
     * Maps each ReportInfo field to its column in one ContentValues for insert.
     */
    private ContentValues valuesOf(ReportInfo reportInfo) {
        ContentValues values = new ContentValues();
        String originUrl = reportInfo.getOriginUrl();
        values.put(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 143), originUrl);

        Integer adType = reportInfo.getAdType();
        values.put(StringDecoder.decode(new byte[]{}, 28), adType);

        Long createTime = reportInfo.getCreateTime();
        values.put(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 85), createTime);

        Integer reportCount = reportInfo.getReportCount();
        values.put(StringDecoder.decode(new byte[]{}, 159), reportCount);

        String adUrl = reportInfo.getAdUrl();
        values.put(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 68), adUrl);

        String adSource = reportInfo.getAdSource();
        values.put(StringDecoder.decode(new byte[]{}, 239), adSource);

        String adToken = reportInfo.getAdToken();
        values.put(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 102), adToken);

        Integer retryCount = reportInfo.getRetryCount();
        values.put(StringDecoder.decode(new byte[]{}, 204), retryCount);

        Integer loadState = reportInfo.getLoadState();
        values.put(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 99), loadState);

        // Sets the fallback column only when the code is non-empty. A null or empty code leaves
        // that column out of the insert entirely.
        if (!TextUtils.isEmpty(reportInfo.getFallbackCode())) {
            String fallbackCode = reportInfo.getFallbackCode();
            values.put(StringDecoder.decode(new byte[]{}, 173), fallbackCode);
        }

        return values;
    }

    /**
     * The selection is three fragments joined into one string with no bound arguments. Null
     * columns selects every column, and with no order clause the row order is left to SQLite.
     */
    private Cursor queryRows(SQLiteDatabase db) {
        String table = StringDecoder.decode(new byte[]{}, 13);
        StringBuffer selection = new StringBuffer();
        selection.append(StringDecoder.decode(new byte[]{}, 79));
        selection.append(StringDecoder.decode(new byte[]{}, 114));
        selection.append(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 225));
        return db.query(table, null, selection.toString(), null, null, null, null);
    }

    /**
     * Returns without changing the count when the helper was never created or no handle is open.
     */
    private synchronized void closeDatabase() {
        if (dbHelper == null) {
            LogUtil.logError(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 63), app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 236));
            return;
        }

        if (database == null) {
            LogUtil.logError(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 54));
            return;
        }

        try {
            // The handle is nulled at zero so the next openDatabase reopens it. Any exception from
            // close is ignored, and the count has already been decremented by then.
            if (refCount.decrementAndGet() == 0) {
                database.close();
                database = null;
            }
        } catch (Exception e) {

        }
    }

}
