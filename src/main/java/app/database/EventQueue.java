/*
 * Buffers analytics events in three SQLite databases and uploads them as gzipped JSON batches over
 * HTTP on TaskExecutor threads. Callers use the singleton and call init first; an insert or delete
 * on a database that was never opened is logged and skipped. postEvent sends one event at once and
 * stores it in the main database only if sending fails. uploadPending, uploadQueued and
 * retryPending each read rows from their own database, delete them, post one batch, and on failure
 * write the built records back into that same database. Only the main-database path is gated by
 * canUpload and the shared uploadState flag, retries through sendBatch, and applies server
 * settings on success.
 */
package app.database;

import app.analytics2.DeviceInfoJson;
import app.analytics2.EventTracker;
import app.assets.loader.Logger;
import app.assets.loader.MmkvStore;
import app.assets.loader.NtpClock;
import app.assets.loader.SessionTimer;
import app.assets.loader.StringTable;
import app.bootstrap.AppSdkManager;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.device.DeviceInfo;
import app.executor.ConfigStore;
import app.executor.HttpClient;
import app.core.lib.base.task.TaskExecutor;
import app.http.HttpClientManager;
import app.http.HttpResult;

import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;

import okhttp3.Response;

/**
 * Stores analytics events in three SQLite-backed queues and uploads them in batches.
 * Events recorded under a different network type or carrier than the current one are
 * moved to the retry queue instead of being sent with the main batch.
 */
public class EventQueue {

    /**
     * Created lazily by getInstance; the background tasks and postEvent reach the stores through
     * it again with EventQueue.getInstance().
     */
    public static EventQueue instance;

    /**
     * Main store: written by insertMainRecord, read by uploadPending and getMainRecordCount; null
     * until init runs.
     */
    public DatabaseHelper mainDb;
    /**
     * Store read by uploadQueued and refilled by importPrimaryEvents when that upload fails; null
     * until init runs.
     */
    public DatabaseHelperSecondary queueDb;
    /**
     * Holds events that handleMismatch moves out of a main batch; read by retryPending and
     * refilled by importRetryEvents on failure.
     */
    public DatabaseHelperTertiary retryDb;

    /**
     * 1 while a main-store upload is in flight, 0 otherwise. uploadPending sets it, every exit of
     * that task or of sendBatch sets it back, and canUpload refuses a new upload while it is 1.
     * retryPending and uploadQueued never touch it, so they can run alongside a main upload.
     */
    public int uploadState = 0;

    /**
     * Only creates the object; the three stores stay null until init is called.
     */
    public static EventQueue getInstance() {
        if (instance == null) {
            instance = new EventQueue();
        }
        return instance;
    }

    /**
     * Each helper is created only while its field is still null, so repeated calls keep the
     * existing helpers; all three use schema version 1 and no cursor factory.
     */
    public void init(Context context) {
        if (mainDb == null) {
            mainDb = new DatabaseHelper(context, StringDecoder.decode(new byte[]{}, 163), null, 1);
        }
        if (queueDb == null) {
            queueDb = new DatabaseHelperSecondary(context, EncryptedStringDecoder.decryptString(new byte[]{}, 140), null, 1);
        }
        if (retryDb == null) {
            retryDb = new DatabaseHelperTertiary(context, EncryptedStringDecoder.decryptString(new byte[]{}, 100), null, 1);
        }
    }

    /**
     * eventType and payloadJson go in as bind arguments, so the JSON text is never spliced into
     * the SQL. A missing main store or a failed statement is logged and the event is dropped
     * without the caller being told.
     */
    public void insertMainRecord(String eventType, String payloadJson) {
        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 176), EncryptedStringDecoder.decryptString(new byte[]{}, 252) + eventType);

        if (mainDb == null) {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 6));
            return;
        }
        try {
            mainDb.getWritableDatabase().execSQL(EncryptedStringDecoder.decryptString(new byte[]{}, 146), new String[]{eventType, payloadJson});
        } catch (Throwable ex) {
            ex.printStackTrace();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 152), ex.getMessage());
        }
    }

    /**
     * Same pattern as insertMainRecord but for queueDb; importPrimaryEvents uses it to put back a
     * failed queued batch.
     */
    public void insertQueueRecord(String eventType, String payloadJson) {
        Logger.logTagged(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 72) + eventType);
        if (queueDb == null) {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 146));
            return;
        }
        try {
            queueDb.getWritableDatabase().execSQL(EncryptedStringDecoder.decryptString(new byte[]{}, 36), new String[]{eventType, payloadJson});
        } catch (Throwable ex) {
            ex.printStackTrace();
            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 67), ex.getMessage());
        }
    }

    /**
     * Same pattern for retryDb; handleMismatch and importRetryEvents are its callers in this
     * class.
     */
    public void insertRetryRecord(String eventType, String payloadJson) {
        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 137), EncryptedStringDecoder.decryptString(new byte[]{}, 163) + eventType);
        if (retryDb == null) {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 125), EncryptedStringDecoder.decryptString(new byte[]{}, 163));
            return;
        }
        try {
            retryDb.getWritableDatabase().execSQL(StringDecoder.decode(new byte[]{}, 4), new String[]{eventType, payloadJson});
        } catch (Throwable ex) {
            ex.printStackTrace();
            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 126), ex.getMessage());
        }
    }

    /**
     * Returns column 0 of the first row of the query. If mainDb is null, the query yields no row,
     * or anything else throws, the catch logs it and -1 is returned, so a negative result means
     * unknown, not empty. finally closes the cursor on every path, including the return inside
     * try.
     */
    public synchronized int getMainRecordCount() {
        Cursor cursor = null;
        try {
            cursor = mainDb.getWritableDatabase().rawQuery(StringDecoder.decode(new byte[]{}, 255), null);
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Throwable ex) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 222), EncryptedStringDecoder.decryptString(new byte[]{}, 73) + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Returns at once; the work runs on a TaskExecutor thread, where the caller's map is modified
     * by adding the event type to it. The map must therefore be writable and not changed by the
     * caller meanwhile.
     */
    public void postEvent(final String eventType, final Map<String, Object> payload) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    org.json.JSONObject baseJson = DeviceInfoJson.getInstance().toJson();
                    baseJson.put(EncryptedStringDecoder.decryptString(new byte[]{}, 209), DeviceInfo.getInstance().getNetworkInfo());
                    baseJson.put(EncryptedStringDecoder.decryptString(new byte[]{}, 25), DeviceInfo.getInstance().getCpuInfo());
                    // The event time comes from the NTP-corrected clock in milliseconds, not from
                    // System.currentTimeMillis.
                    baseJson.put(StringDecoder.decode(new byte[]{}, 152), NtpClock.getInstance().currentDate().getTime());
                    baseJson.put(EncryptedStringDecoder.decryptString(new byte[]{}, 92), EncryptedStringDecoder.decryptString(new byte[]{}, 40));

                    payload.put(EncryptedStringDecoder.decryptString(new byte[]{}, 74), eventType);
                    org.json.JSONObject event = new org.json.JSONObject(payload);
                    // The device JSON must already hold an array under this key; getJSONArray
                    // throws otherwise, and the event ends in the catch and is stored locally.
                    org.json.JSONArray events = baseJson.getJSONArray(EncryptedStringDecoder.decryptString(new byte[]{}, 99));
                    events.put(event);

                    String requestBody = baseJson.toString();
                    Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 118) + requestBody);

                    // The body is gzipped by ConfigStore and posted synchronously to the address
                    // from getAppKey, blocking this executor thread until a response or an error.
                    byte[] compressedPayload = ConfigStore.getInstance().gzip(requestBody);
                    String endpointUrl = ConfigStore.getInstance().getAppKey();
                    HttpResult response = HttpClientManager.getInstance().postBytesSync(endpointUrl, compressedPayload);
                    String responseText = response.getBody();

                    Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 155) + endpointUrl + StringDecoder.decode(new byte[]{}, 97) + responseText);

                    // Success has two levels: the HTTP code, turned into a string, must equal a
                    // fixed string, and then the code field in the JSON body must be 200. Anything
                    // else, including a body that is not valid JSON and makes the parse throw,
                    // ends with the event stored in the main store for uploadPending.
                    if (StringDecoder.decode(new byte[]{}, 198).equals(response.getCode() + "")) {
                        org.json.JSONObject responseJson = new org.json.JSONObject(responseText);
                        int statusCode = responseJson.optInt(StringDecoder.decode(new byte[]{}, 193));
                        String message = responseJson.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 12));
                        if (statusCode == 200) {
                            Logger.logTagged(StringDecoder.decode(new byte[]{}, 244), EncryptedStringDecoder.decryptString(new byte[]{}, 193) + statusCode + EncryptedStringDecoder.decryptString(new byte[]{}, 24) + message);
                        } else {
                            // The stored copy is rebuilt from the map, so it includes the event
                            // type added above but not the device header.
                            EventQueue.getInstance().insertMainRecord(eventType, new org.json.JSONObject(payload).toString());
                            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 224) + statusCode + StringDecoder.decode(new byte[]{}, 156) + message);
                        }
                    } else {
                        EventQueue.getInstance().insertMainRecord(eventType, new org.json.JSONObject(payload).toString());
                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 25), EncryptedStringDecoder.decryptString(new byte[]{}, 158));
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 165) + ex);
                    // Also reached when getJSONArray or the response parse fails; writing to the
                    // main store keeps the event for a later batch.
                    EventQueue.getInstance().insertMainRecord(eventType, new org.json.JSONObject(payload).toString());
                }
            }
        });
    }

    /**
     * synchronized together with setting uploadState to 1, so two callers cannot both pass
     * canUpload before either marks the upload as running. The real work happens later on a
     * TaskExecutor thread.
     */
    public synchronized void uploadPending() {
        // canUpload returns true when the upload must be skipped, so a true result exits here and
        // leaves uploadState untouched.
        if (canUpload()) return;
        uploadState = 1;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StringBuffer markReadIds = new StringBuffer();
                Cursor cursor = null;
                // the events deleted from the store and not yet taken by the server: put back on an error
                org.json.JSONArray unsent = null;
                try {
                    // The query text is completed with ConfigStore.getReadTimeout(). If the query
                    // throws, the catch resets uploadState and re-adds nothing, because unsent is
                    // still null.
                    cursor = mainDb.getWritableDatabase().rawQuery(StringDecoder.decode(new byte[]{}, 144) + ConfigStore.getInstance().getReadTimeout(), null);
                    int total = cursor.getCount();
                    // An empty store clears uploadState before returning, so the next
                    // uploadPending is not rejected as already running.
                    if (total == 0) {
                        uploadState = 0;
                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 186));
                        return;
                    }
                    org.json.JSONObject baseJson = DeviceInfoJson.getInstance().toJson();
                    baseJson.put(StringDecoder.decode(new byte[]{}, 117), DeviceInfo.getInstance().getNetworkInfo());
                    baseJson.put(StringDecoder.decode(new byte[]{}, 236), DeviceInfo.getInstance().getCpuInfo());
                    baseJson.put(StringDecoder.decode(new byte[]{}, 67), NtpClock.getInstance().currentDate().getTime());
                    // This count is the number of rows read, including rows handleMismatch moves
                    // to the retry store, so it can be larger than the number of events in the
                    // array.
                    baseJson.put(StringDecoder.decode(new byte[]{}, 155), total);
                    org.json.JSONArray events = baseJson.getJSONArray(StringDecoder.decode(new byte[]{}, 170));
                    // Each row is either moved to retryDb by handleMismatch or converted by
                    // buildRecord and added. Either way its id is appended, so both kinds are
                    // deleted from the main store below.
                    while (cursor.moveToNext()) {
                        int rowId = cursor.getInt(cursor.getColumnIndex(EncryptedStringDecoder.decryptString(new byte[]{}, 122)));
                        String payloadJson = cursor.getString(cursor.getColumnIndex(EncryptedStringDecoder.decryptString(new byte[]{}, 186)));
                        boolean deviceChanged = handleMismatch(baseJson, payloadJson);
                        if (!deviceChanged) {
                            org.json.JSONObject record = buildRecord(baseJson, payloadJson);
                            events.put(record);
                        }
                        markReadIds.append(rowId + StringDecoder.decode(new byte[]{}, 216));
                    }
                    // Closed before the delete runs on the same database; finally calls close
                    // again on this same cursor.
                    cursor.close();
                    // Drops the last character appended after the final id, so the list handed to
                    // deleteFromMain ends on an id.
                    if (markReadIds.length() > 0) {
                        markReadIds.deleteCharAt(markReadIds.length() - 1);
                    }
                    deleteFromMain(markReadIds.toString());
                    // Set only after the rows are deleted. An exception before this point leaves
                    // the rows in the store and re-adds nothing; one after it puts the built
                    // records back. The catch therefore restores only rows that were actually
                    // removed.
                    unsent = events;
                    // When every row read was moved to the retry store the array is empty; the
                    // guard is released and nothing is posted.
                    if (events.length() == 0) {
                        uploadState = 0;
                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 91), EncryptedStringDecoder.decryptString(new byte[]{}, 45));
                        return;
                    }
                    String requestBody = baseJson.toString();
                    Logger.logTagged(StringDecoder.decode(new byte[]{}, 100), EncryptedStringDecoder.decryptString(new byte[]{}, 255) + requestBody);
                    byte[] compressedPayload = ConfigStore.getInstance().gzip(requestBody);
                    String endpointUrl = ConfigStore.getInstance().getAppKey();
                    HttpResult response = HttpClientManager.getInstance().postBytesSync(endpointUrl, compressedPayload);
                    String responseText = response.getBody();
                    Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 6) + endpointUrl + StringDecoder.decode(new byte[]{}, 100) + responseText);
                    // Same two-level check as in postEvent; only a 200 in the body's code field
                    // counts as delivered.
                    if (StringDecoder.decode(new byte[]{}, 207).equals(response.getCode() + "")) {
                        org.json.JSONObject responseJson = new org.json.JSONObject(responseText);
                        int statusCode = responseJson.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 138));
                        String message = responseJson.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 242));
                        if (statusCode == 200) {
                            // Clearing unsent first means an exception from applyServerConfig
                            // cannot put delivered events back in the store; the catch still
                            // resets uploadState.
                            unsent = null;
                            applyServerConfig(responseJson);
                            uploadState = 0;
                            Logger.logTagged(StringDecoder.decode(new byte[]{}, 221), EncryptedStringDecoder.decryptString(new byte[]{}, 204) + statusCode + StringDecoder.decode(new byte[]{}, 61) + message);
                        } else {
                            // A rejected batch is posted again, with the same gzipped bytes,
                            // through sendBatch. sendBatch releases uploadState and re-adds the
                            // events if that attempt fails too.
                            sendBatch(compressedPayload, events);
                        }
                    } else {
                        sendBatch(compressedPayload, events);
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    uploadState = 0;
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 162) + ex);
                    // The re-added rows hold the built records, with times already converted and
                    // fields removed, not the original stored payloads.
                    if (unsent != null) importMainEvents(unsent);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * Same read, delete and post flow as uploadPending, but on retryDb. It is not gated by
     * canUpload or uploadState, skips the mismatch check, builds each row with buildRetryRecord
     * and has no second address. Any failure sends the built records back into retryDb.
     */
    public void retryPending() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StringBuffer markReadIds = new StringBuffer();
                Cursor cursor = null;
                org.json.JSONArray unsent = null;
                try {
                    // If retryDb is null this throws inside try; unsent is still null, so the
                    // catch only logs.
                    cursor = retryDb.getWritableDatabase().rawQuery(EncryptedStringDecoder.decryptString(new byte[]{}, 195) + ConfigStore.getInstance().getReadTimeout(), null);
                    int total = cursor.getCount();
                    if (total == 0) {
                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 65), EncryptedStringDecoder.decryptString(new byte[]{}, 45));
                        return;
                    }
                    org.json.JSONObject baseJson = DeviceInfoJson.getInstance().toJson();
                    baseJson.put(StringDecoder.decode(new byte[]{}, 99), DeviceInfo.getInstance().getNetworkInfo());
                    baseJson.put(EncryptedStringDecoder.decryptString(new byte[]{}, 212), DeviceInfo.getInstance().getCpuInfo());
                    baseJson.put(StringDecoder.decode(new byte[]{}, 33), NtpClock.getInstance().currentDate().getTime());
                    baseJson.put(EncryptedStringDecoder.decryptString(new byte[]{}, 141), total);
                    org.json.JSONArray events = baseJson.getJSONArray(EncryptedStringDecoder.decryptString(new byte[]{}, 227));
                    while (cursor.moveToNext()) {
                        int rowId = cursor.getInt(cursor.getColumnIndex(EncryptedStringDecoder.decryptString(new byte[]{}, 52)));
                        String payloadJson = cursor.getString(cursor.getColumnIndex(EncryptedStringDecoder.decryptString(new byte[]{}, 229)));
                        // buildRetryRecord also writes device fields from the row into the shared
                        // header, so after the loop the header carries the values of the last row
                        // read.
                        org.json.JSONObject record = buildRetryRecord(baseJson, payloadJson);
                        events.put(record);
                        markReadIds.append(rowId + EncryptedStringDecoder.decryptString(new byte[]{}, 121));
                    }
                    cursor.close();
                    if (markReadIds.length() > 0) {
                        markReadIds.deleteCharAt(markReadIds.length() - 1);
                    }
                    // clearTable deletes the rows just read from retryDb by id before the post, as
                    // deleteFromMain does in the main path.
                    clearTable(markReadIds.toString());
                    // As in uploadPending, set only after the delete.
                    unsent = events;
                    String requestBody = baseJson.toString();
                    Logger.logTagged(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 151) + requestBody);
                    byte[] compressedPayload = ConfigStore.getInstance().gzip(requestBody);
                    String endpointUrl = ConfigStore.getInstance().getAppKey();
                    HttpResult response = HttpClientManager.getInstance().postBytesSync(endpointUrl, compressedPayload);
                    String responseText = response.getBody();
                    Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 168), EncryptedStringDecoder.decryptString(new byte[]{}, 72) + endpointUrl + EncryptedStringDecoder.decryptString(new byte[]{}, 222) + responseText);
                    if (EncryptedStringDecoder.decryptString(new byte[]{}, 218).equals(response.getCode() + "")) {
                        org.json.JSONObject responseJson = new org.json.JSONObject(responseText);
                        int statusCode = responseJson.optInt(StringDecoder.decode(new byte[]{}, 215));
                        String message = responseJson.optString(StringDecoder.decode(new byte[]{}, 219));
                        if (statusCode == 200) {
                            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 183), EncryptedStringDecoder.decryptString(new byte[]{}, 50) + statusCode + StringDecoder.decode(new byte[]{}, 44) + message);
                        } else {
                            // Any rejection, by HTTP code or by body code, returns the batch to
                            // retryDb, where the next retryPending reads it again.
                            importRetryEvents(events);
                        }
                    } else {
                        importRetryEvents(events);
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 192), EncryptedStringDecoder.decryptString(new byte[]{}, 89) + ex);
                    if (unsent != null) importRetryEvents(unsent);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * Same flow for queueDb, using buildRecord but without the mismatch check, the upload guard or
     * a second address. Failures put the records back into queueDb through importPrimaryEvents.
     */
    public void uploadQueued() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StringBuffer markReadIds = new StringBuffer();
                Cursor cursor = null;
                org.json.JSONArray unsent = null;
                try {
                    cursor = queueDb.getWritableDatabase().rawQuery(EncryptedStringDecoder.decryptString(new byte[]{}, 51) + ConfigStore.getInstance().getReadTimeout(), null);
                    int total = cursor.getCount();
                    if (total == 0) {
                        Logger.logTagged(StringDecoder.decode(new byte[]{}, 251), EncryptedStringDecoder.decryptString(new byte[]{}, 255));
                        return;
                    }
                    org.json.JSONObject baseJson = DeviceInfoJson.getInstance().toJson();
                    baseJson.put(EncryptedStringDecoder.decryptString(new byte[]{}, 254), DeviceInfo.getInstance().getNetworkInfo());
                    baseJson.put(StringDecoder.decode(new byte[]{}, 18), DeviceInfo.getInstance().getCpuInfo());
                    baseJson.put(EncryptedStringDecoder.decryptString(new byte[]{}, 186), NtpClock.getInstance().currentDate().getTime());
                    baseJson.put(StringDecoder.decode(new byte[]{}, 45), total);
                    org.json.JSONArray events = baseJson.getJSONArray(StringDecoder.decode(new byte[]{}, 188));
                    while (cursor.moveToNext()) {
                        int rowId = cursor.getInt(cursor.getColumnIndex(EncryptedStringDecoder.decryptString(new byte[]{}, 37)));
                        String payloadJson = cursor.getString(cursor.getColumnIndex(EncryptedStringDecoder.decryptString(new byte[]{}, 75)));
                        org.json.JSONObject record = buildRecord(baseJson, payloadJson);
                        events.put(record);
                        markReadIds.append(rowId + EncryptedStringDecoder.decryptString(new byte[]{}, 123));
                    }
                    cursor.close();
                    if (markReadIds.length() > 0) {
                        markReadIds.deleteCharAt(markReadIds.length() - 1);
                    }
                    // runQueueSql is the delete step for queueDb and takes the id list built
                    // above.
                    runQueueSql(markReadIds.toString());
                    unsent = events;
                    String requestBody = baseJson.toString();
                    Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 46) + requestBody);
                    byte[] compressedPayload = ConfigStore.getInstance().gzip(requestBody);
                    String endpointUrl = ConfigStore.getInstance().getAppKey();
                    HttpResult response = HttpClientManager.getInstance().postBytesSync(endpointUrl, compressedPayload);
                    String responseText = response.getBody();
                    Logger.logTagged(StringDecoder.decode(new byte[]{}, 243), EncryptedStringDecoder.decryptString(new byte[]{}, 104) + endpointUrl + StringDecoder.decode(new byte[]{}, 250) + responseText);
                    if (EncryptedStringDecoder.decryptString(new byte[]{}, 220).equals(response.getCode() + "")) {
                        org.json.JSONObject responseJson = new org.json.JSONObject(responseText);
                        int statusCode = responseJson.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 245));
                        String message = responseJson.optString(StringDecoder.decode(new byte[]{}, 195));
                        if (statusCode == 200) {
                            Logger.logTagged(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 123) + statusCode + EncryptedStringDecoder.decryptString(new byte[]{}, 45) + message);
                        } else {
                            // Records go back into queueDb, not the main store.
                            importPrimaryEvents(events);
                        }
                    } else {
                        importPrimaryEvents(events);
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 202), EncryptedStringDecoder.decryptString(new byte[]{}, 195) + ex);
                    if (unsent != null) importPrimaryEvents(unsent);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * Returns true when an upload must be skipped: one is already running, there is no
     * network, the clock is not synced yet, device info is still missing or the main
     * database is not open.
     */
    public boolean canUpload() {
        // Checked first, so a running upload short-circuits before any network or clock work.
        if (uploadState == 1) {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 236));
            return true;
        }
        // Network state is read through the context held by EventTracker.
        if (!ConfigStore.getInstance().isNetworkAvailable(EventTracker.getInstance().context)) {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 16), EncryptedStringDecoder.decryptString(new byte[]{}, 15));
            return true;
        }
        // An unsynced clock starts a sync and still skips this round; a later call can proceed
        // once NtpClock reports synced, so batch times and buildRecord's conversions use the
        // corrected clock.
        if (!NtpClock.getInstance().synced) {
            NtpClock.getInstance().syncWithServers();
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 90));
            return true;
        }
        long now = System.currentTimeMillis();
        long sessionStart = SessionTimer.current().startTime;
        // With no session start recorded, missing CPU or network info blocks the upload. This
        // needs its own check because now minus 0 is far beyond the 60-second window below.
        if (sessionStart == 0 && (TextUtils.isEmpty(DeviceInfo.getInstance().getCpuInfo()) || TextUtils.isEmpty(DeviceInfo.getInstance().getNetworkInfo()))) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 202), EncryptedStringDecoder.decryptString(new byte[]{}, 35) + (sessionStart) + EncryptedStringDecoder.decryptString(new byte[]{}, 2));
            return true;
        }
        // Within the first 60000 ms of a session, missing device info still blocks. For example,
        // 45000 ms after start with empty CPU info this returns true; at 61000 ms this check
        // passes and the upload goes ahead without that info.
        if (now - sessionStart <= 60000L && (TextUtils.isEmpty(DeviceInfo.getInstance().getCpuInfo()) || TextUtils.isEmpty(DeviceInfo.getInstance().getNetworkInfo()))) {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 102), EncryptedStringDecoder.decryptString(new byte[]{}, 45));
            return true;
        }
        if (mainDb == null) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 180));
            return true;
        }
        return false;
    }

    /**
     * Moves the event to the retry queue and returns true when it was recorded under a
     * different network type or carrier than the current one.
     */
    public final boolean handleMismatch(org.json.JSONObject baseJson, String payloadJson) {
        try {
            // A payload that cannot be parsed lands in the catch and returns false, so the row
            // stays in the main batch.
            org.json.JSONObject eventObj = new org.json.JSONObject(payloadJson);
            String curNetType = DeviceInfo.getInstance().networkType;
            String pastNetType = eventObj.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 106));
            String curCarrier = DeviceInfo.getInstance().carrier;
            String pastCarrier = eventObj.optString(StringDecoder.decode(new byte[]{}, 73));
            // getString throws when the event type is missing, which also returns false, so such a
            // row stays in the main batch even if its network fields differ.
            String eventType = eventObj.getString(StringDecoder.decode(new byte[]{}, 226));
            // The comparison runs only when both stored fields are non-empty; an event with either
            // one missing is kept. TextUtils.equals treats null and text as different. Example:
            // stored network A with carrier C, current network B with carrier C, is moved.
            if (!TextUtils.isEmpty(pastNetType) && !TextUtils.isEmpty(pastCarrier)) {
                if (!TextUtils.equals(curNetType, pastNetType) || !TextUtils.equals(curCarrier, pastCarrier)) {
                    // The caller appends this row's id whether or not it was moved, so after the
                    // delete the event exists only in retryDb.
                    insertRetryRecord(eventType, payloadJson);
                    return true;
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 54) + ex);
        }
        return false;
    }

    // Converts the stored elapsed-realtime stamp to server time and strips internal fields.
    public org.json.JSONObject buildRecord(org.json.JSONObject baseJson, String payloadJson) {
        org.json.JSONObject eventObj = null;
        try {
            eventObj = new org.json.JSONObject(payloadJson);
            // optInt gives 0 when the flag is absent, and 0 means the stored time is an
            // elapsedRealtime stamp to convert; any other value leaves the time as stored.
            int isOffset = eventObj.optInt(StringDecoder.decode(new byte[]{}, 142));
            if (isOffset == 0) {
                long modTime = eventObj.optLong(EncryptedStringDecoder.decryptString(new byte[]{}, 208));
                long ptimeNow = SystemClock.elapsedRealtime();
                // Subtracts the time elapsed since the stamp from the NTP clock: stamp 200000,
                // elapsedRealtime now 500000 and NTP now 9000000 give 9000000 - 300000 = 8700000.
                // A stamp of 0 or below, or one not smaller than the current elapsedRealtime, as
                // after a reboot resets that counter, is left as it is.
                if (modTime > 0 && modTime < ptimeNow) {
                    long legalTime = NtpClock.getInstance().currentDate().getTime();
                    long offTime = ptimeNow - modTime;
                    long deviTime = legalTime - offTime;
                    eventObj.put(EncryptedStringDecoder.decryptString(new byte[]{}, 130), deviTime);
                }
            }
            // These keys are dropped from the sent event; removing an absent key does nothing.
            eventObj.remove(StringDecoder.decode(new byte[]{}, 227));
            eventObj.remove(StringDecoder.decode(new byte[]{}, 168));
            eventObj.remove(StringDecoder.decode(new byte[]{}, 180));
            eventObj.remove(EncryptedStringDecoder.decryptString(new byte[]{}, 124));
            eventObj.remove(EncryptedStringDecoder.decryptString(new byte[]{}, 147));
            eventObj.remove(StringDecoder.decode(new byte[]{}, 46));
            eventObj.remove(StringDecoder.decode(new byte[]{}, 44));
        } catch (Throwable ex) {
            ex.printStackTrace();
            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 58), EncryptedStringDecoder.decryptString(new byte[]{}, 212) + ex);
        }
        // null when payloadJson cannot be parsed; a partly modified object if a later step throws.
        return eventObj;
    }

    // Like buildRecord, but also copies the event's own device fields into the batch header.
    public org.json.JSONObject buildRetryRecord(org.json.JSONObject baseJson, String payloadJson) {
        org.json.JSONObject eventObj = null;
        try {
            eventObj = new org.json.JSONObject(payloadJson);
            // The time conversion follows buildRecord step for step, with its own key strings.
            int isOffset = eventObj.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 169));
            if (isOffset == 0) {
                long modTime = eventObj.optLong(EncryptedStringDecoder.decryptString(new byte[]{}, 183));
                long ptimeNow = SystemClock.elapsedRealtime();
                if (modTime > 0 && modTime < ptimeNow) {
                    long legalTime = NtpClock.getInstance().currentDate().getTime();
                    long offTime = ptimeNow - modTime;
                    long deviTime = legalTime - offTime;
                    eventObj.put(StringDecoder.decode(new byte[]{}, 216), deviTime);
                }
            }
            eventObj.remove(StringDecoder.decode(new byte[]{}, 204));
            eventObj.remove(StringDecoder.decode(new byte[]{}, 121));
            // optString writes an empty string into the header when the event lacks a field, so a
            // missing value replaces what an earlier row put there instead of keeping it.
            baseJson.put(StringDecoder.decode(new byte[]{}, 153), eventObj.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 214)));
            baseJson.put(EncryptedStringDecoder.decryptString(new byte[]{}, 19), eventObj.optString(StringDecoder.decode(new byte[]{}, 14)));
            baseJson.put(EncryptedStringDecoder.decryptString(new byte[]{}, 19), eventObj.optString(StringDecoder.decode(new byte[]{}, 76)));
            baseJson.put(EncryptedStringDecoder.decryptString(new byte[]{}, 188), eventObj.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 233)));
            baseJson.put(EncryptedStringDecoder.decryptString(new byte[]{}, 94), eventObj.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 244)));
            // These fields are removed only after being copied into the header above, so the copy
            // must stay before the removal.
            eventObj.remove(EncryptedStringDecoder.decryptString(new byte[]{}, 90));
            eventObj.remove(EncryptedStringDecoder.decryptString(new byte[]{}, 22));
            eventObj.remove(EncryptedStringDecoder.decryptString(new byte[]{}, 207));
            eventObj.remove(EncryptedStringDecoder.decryptString(new byte[]{}, 178));
            eventObj.remove(StringDecoder.decode(new byte[]{}, 83));
        } catch (Throwable ex) {
            ex.printStackTrace();
            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 80) + ex);
        }
        // Same return rule as buildRecord: null on a parse failure, the partly modified object on
        // a later error.
        return eventObj;
    }

    /**
     * The id list is placed between a fixed prefix and suffix in the statement text; it holds only
     * integers read from the cursor plus separators. A null mainDb or a failed statement is
     * logged, and the rows stay in the store.
     */
    public void deleteFromMain(String ids) {
        if (mainDb == null) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 37));
            return;
        }
        try {
            mainDb.getWritableDatabase().execSQL(EncryptedStringDecoder.decryptString(new byte[]{}, 53) + ids + StringDecoder.decode(new byte[]{}, 179));
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 52) + ids + EncryptedStringDecoder.decryptString(new byte[]{}, 48));
        } catch (Throwable ex) {
            ex.printStackTrace();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 255), ex.getMessage());
        }
    }

    /**
     * Delete step for retryDb, built the same way as deleteFromMain.
     */
    public final void clearTable(String ids) {
        if (retryDb == null) {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 175));
            return;
        }
        try {
            retryDb.getWritableDatabase().execSQL(EncryptedStringDecoder.decryptString(new byte[]{}, 0) + ids + StringDecoder.decode(new byte[]{}, 35));
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 13) + ids + StringDecoder.decode(new byte[]{}, 17));
        } catch (Throwable ex) {
            ex.printStackTrace();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 215), ex.getMessage());
        }
    }

    /**
     * Delete step for queueDb, built the same way as deleteFromMain.
     */
    public final void runQueueSql(String ids) {
        if (queueDb == null) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 185));
            return;
        }
        try {
            queueDb.getWritableDatabase().execSQL(EncryptedStringDecoder.decryptString(new byte[]{}, 141) + ids + StringDecoder.decode(new byte[]{}, 53));
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 85), EncryptedStringDecoder.decryptString(new byte[]{}, 201) + ids + StringDecoder.decode(new byte[]{}, 211));
        } catch (Throwable ex) {
            ex.printStackTrace();
            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 79), ex.getMessage());
        }
    }

    /**
     * uploadPending calls this after the first address rejects the batch. It posts the same bytes
     * to getBaseUrl through HttpClient and checks only the HTTP status, not a body code. Every
     * path sets uploadState to 0, releasing the guard uploadPending set.
     */
    public void sendBatch(byte[] body, org.json.JSONArray events) {
        try {
            String endpoint = ConfigStore.getInstance().getBaseUrl();
            Response response = HttpClient.getInstance().postRequest(endpoint, body);
            int statusCode = response.code();
            if (statusCode == 200) {
                uploadState = 0;
                Logger.logTagged(StringDecoder.decode(new byte[]{}, 47), EncryptedStringDecoder.decryptString(new byte[]{}, 95));
            } else {
                // message() is the HTTP reason phrase, logged with the status code.
                String body2 = response.message();
                Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 214) + statusCode + StringDecoder.decode(new byte[]{}, 68) + body2);
                uploadState = 0;
                // A second rejection puts the records back into the main store for the next
                // uploadPending.
                importMainEvents(events);
            }
        } catch (Throwable ex) {
            uploadState = 0;
            ex.printStackTrace();
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 199), EncryptedStringDecoder.decryptString(new byte[]{}, 239) + ex);
            // A network error on the second attempt also returns the records to the main store.
            importMainEvents(events);
        }
    }

    /**
     * Re-inserts each record as its own row under one fixed event type, not the type each event
     * was first stored with. The whole loop shares one try, so an entry that is not a JSON object
     * stops it: entries before it stay inserted, later ones are not added.
     */
    public void importMainEvents(org.json.JSONArray events) {
        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 145));
        try {
            for (int k = 0; k < events.length(); k = k + 1) {
                org.json.JSONObject eventObj = events.getJSONObject(k);
                insertMainRecord(StringDecoder.decode(new byte[]{}, 157), eventObj.toString());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 62), EncryptedStringDecoder.decryptString(new byte[]{}, 225) + ex);
        }
    }

    /**
     * Same loop as importMainEvents, writing to queueDb through insertQueueRecord.
     */
    public final void importPrimaryEvents(org.json.JSONArray events) {
        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 210));
        try {
            for (int k = 0; k < events.length(); k = k + 1) {
                org.json.JSONObject eventObj = events.getJSONObject(k);
                insertQueueRecord(EncryptedStringDecoder.decryptString(new byte[]{}, 22), eventObj.toString());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 219) + ex);
        }
    }

    /**
     * Same loop as importMainEvents, writing to retryDb through insertRetryRecord.
     */
    public final void importRetryEvents(org.json.JSONArray events) {
        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 61), EncryptedStringDecoder.decryptString(new byte[]{}, 16));
        try {
            for (int k = 0; k < events.length(); k = k + 1) {
                org.json.JSONObject eventObj = events.getJSONObject(k);
                insertRetryRecord(StringDecoder.decode(new byte[]{}, 123), eventObj.toString());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 177) + ex);
        }
    }

    /**
     * Runs after a 200 body code in uploadPending. Each of three MmkvStore keys named in
     * StringTable is written only while it holds an empty value and only with a non-empty value
     * from the response, so the first successful response carrying a value fixes it and later ones
     * do not overwrite it.
     */
    public void applyServerConfig(org.json.JSONObject responseJson) {
        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 253), EncryptedStringDecoder.decryptString(new byte[]{}, 145));
        String endpointKey = StringTable.sixthValue;
        if (TextUtils.isEmpty(MmkvStore.getString(endpointKey, ""))) {
            String value = responseJson.optString(StringDecoder.decode(new byte[]{}, 179));
            if (!TextUtils.isEmpty(value)) {
                MmkvStore.putString(endpointKey, value);
                Logger.logTagged(StringDecoder.decode(new byte[]{}, 109), EncryptedStringDecoder.decryptString(new byte[]{}, 123) + value);
            }
        }
        String fallbackEndpointKey = StringTable.fifthValue;
        if (TextUtils.isEmpty(MmkvStore.getString(fallbackEndpointKey, ""))) {
            String value = responseJson.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 48));
            if (!TextUtils.isEmpty(value)) {
                MmkvStore.putString(fallbackEndpointKey, value);
                Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 100), EncryptedStringDecoder.decryptString(new byte[]{}, 47) + value);
            }
        }
        String refreshedEndpointKey = StringTable.seventhValue;
        if (TextUtils.isEmpty(MmkvStore.getString(refreshedEndpointKey, ""))) {
            String value = responseJson.optString(StringDecoder.decode(new byte[]{}, 22));
            if (!TextUtils.isEmpty(value)) {
                MmkvStore.putString(refreshedEndpointKey, value);
                Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 132) + value);
            }
        }
        // When ConfigStore's flag is set the identity step is skipped; otherwise both ids must be
        // non-empty to continue.
        if (ConfigStore.getInstance().getBooleanFlag()) return;
        String userId = responseJson.optString(StringDecoder.decode(new byte[]{}, 30));
        String deviceId = responseJson.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 34));
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceId)) return;
        // An int marker is stored before handleUserId runs and a boolean marker after it. If
        // handleUserId throws, the int marker stays set and the boolean is not written; the
        // exception reaches uploadPending's catch, and since unsent is already null no events are
        // re-added.
        MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 45), 1);
        AppSdkManager.getSharedInstance().handleUserId(userId, deviceId, 0);
        MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 39), true);
        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 132) + deviceId + EncryptedStringDecoder.decryptString(new byte[]{}, 207) + userId);
    }

}
