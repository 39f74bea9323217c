/*
 * Measures foreground time in whole seconds. markStart records a start time, and accumulate adds
 * the elapsed seconds to a pending total and a lifetime total. It also adds them to day and
 * 24-hour totals when their stored markers qualify. The last three totals are persisted to
 * MmkvStore.
 */
package app.analytics;

import app.assets.loader.MmkvStore;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UsageTimer {
    /**
     * Zero until markStart runs; accumulate does nothing while it is zero.
     */
    public long startTime;
    public long pendingSeconds;
    public long totalSeconds;
    public long todaySeconds;
    public long recentSeconds;

    public void markStart() {
        this.startTime = Utils.nowMillis();
    }

    public void accumulate() {
        if (this.startTime > 0) {
            // Integer division truncates, so 2,500 ms gives 2 seconds and anything under 1,000 ms
            // gives 0 and adds nothing. The clock is restarted below either way, so the leftover
            // milliseconds are lost.
            long stop = (Utils.nowMillis() - this.startTime) / 1000;
            if (stop > 0) {
                this.pendingSeconds += stop;
                this.totalSeconds += stop;
                MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 218), this.totalSeconds);
                if (isSameDay()) {
                    this.todaySeconds += stop;
                    MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 182), this.todaySeconds);
                }
                if (isRecent()) {
                    this.recentSeconds += stop;
                    MmkvStore.putLong(EncryptedStringDecoder.decode(new byte[]{}, 115), this.recentSeconds);
                }
            }
            //将开始计算的时间重新设置为此时此刻
            this.startTime = Utils.nowMillis();
        }
    }

    public void onStop() {
    }

    public void onPause() {
        accumulate();
    }

    public void onStart() {
    }

    public final String today() {
        return new SimpleDateFormat(EncryptedStringDecoder.decode(new byte[]{}, 227), Locale.CHINA).format(new Date(System.currentTimeMillis()));
    }

    public boolean isSameDay() {
        // True only when the stored date string equals today's date, formatted with the same
        // decoded pattern.
        return MmkvStore.getString(StringDecoder.decode(new byte[]{}, 108), "").equals(today());
    }

    public boolean isRecent() {
        long v0 = System.currentTimeMillis() - MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 40), 0L);
        // True only when the stored timestamp lies within the past 86,400,000 ms (24 hours); a
        // future timestamp or the default 0 gives false.
        return v0 > 0 && v0 <= 86400000L;
    }

}
