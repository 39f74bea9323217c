/*
 * Tracks a stored first-seen time and the start of the current session in an MMKV store. init must
 * be called before the elapsed methods mean anything. Until then both fields are 0, so each
 * elapsed value equals the current epoch time.
 */
package app.assets.loader;

import com.tencent.mmkv.MMKV;

import app.core.Singleton;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

public class SessionTimer extends Singleton {
    public long startTime;
    public long installTime;
    public final MMKV storage = MmkvStore.getMMKV();
    public SessionTimer() {
    }

    public static SessionTimer current() {
        return getInstance(SessionTimer.class);
    }

    /**
     * Milliseconds since installTime, clamped to 0 when the clock reads earlier than that time.
     */
    public long elapsedMillis() {
        long currentTime = System.currentTimeMillis();
        if (currentTime > installTime) {
            return currentTime - installTime;
        } else {
            return 0;
        }
    }

    /**
     * Whole seconds since startTime, truncated, so 2,999 ms gives 2.
     */
    public int elapsedSeconds() {
        long currentTime = System.currentTimeMillis();
        if (currentTime > startTime) {
            return (int) ((currentTime - startTime) / 1000);
        } else {
            return 0;
        }
    }

    public void init() {
        long currentTime = System.currentTimeMillis();
        installTime = storage.getLong(StringDecoder.decode(new byte[]{}, 143), 0L);
        // The getLong default of 0 marks a missing entry, so on first run the current time is
        // stored and used instead.
        if (0L == installTime) {
            storage.putLong(StringDecoder.decode(new byte[]{}, 67), currentTime);
            installTime = currentTime;
        }
        long longValue = storage.getLong(StringDecoder.decode(new byte[]{}, 76), 0L);
        int i = 0L < longValue ? -1 : 0L == longValue ? 0 : 1;

        // startTime is reset on every call, so elapsedSeconds counts from the most recent init.
        storage.putLong(EncryptedStringDecoder.decryptString(new byte[]{}, 157), currentTime);
        startTime = currentTime;
    }
}
