package app.assets.usage.tracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.assets.loader.MmkvStore;

/** What the player has paid this month (in fen) over all the pay agents, kept in MMKV; a new month starts at 0. */
public class UsageTracker {
    private static final String AMOUNT = "usage_amount";
    private static final String MONTH = "usage_month";

    public int getUsedAmount() {
        String month = new SimpleDateFormat("yyyyMM", Locale.US).format(new Date());
        if (!month.equals(MmkvStore.getString(MONTH, ""))) {
            MmkvStore.putString(MONTH, month);
            MmkvStore.putInt(AMOUNT, 0);
        }
        return MmkvStore.getInt(AMOUNT, 0);
    }

    public void addUsage(float amount) {
        MmkvStore.putInt(AMOUNT, getUsedAmount() + (int) amount);
    }
}
