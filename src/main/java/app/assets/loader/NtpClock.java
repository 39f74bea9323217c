package app.assets.loader;

import app.core.Singleton;

import android.os.Build;
import android.os.SystemClock;

import java.time.DateTimeException;
import java.util.Date;

/**
 * The time by the network's clock, which the platform keeps synced from time servers (API 33 on);
 * until it is known, the device's own clock.
 */
public class NtpClock extends Singleton {
    public boolean synced;
    private long offset;

    public static NtpClock getInstance() {
        return getInstance(NtpClock.class);
    }

    public void syncWithServers() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        try {
            offset = SystemClock.currentNetworkTimeClock().millis() - System.currentTimeMillis();
            synced = true;
        } catch (DateTimeException e) {
            Logger.logMessage("NtpClock", "network time not available");
        }
    }

    public Date currentDate() {
        return new Date(System.currentTimeMillis() + offset);
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
