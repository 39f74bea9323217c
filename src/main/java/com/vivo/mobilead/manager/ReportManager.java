package com.vivo.mobilead.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.database.ReportInfo;
import com.vivo.mobilead.net.UrlChecker;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the tracking and monitor reports, one at a time. A report that can't be sent stays pending
 * (in memory and in the report store) until its tries are used up; the network's return sends the
 * pending ones again.
 */
public class ReportManager {
    private static final String TAG = "ReportManager";
    private static final ReportManager instance = new ReportManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<ReportInfo> pending = new ArrayList<>();

    public static ReportManager getInstance() {
        return instance;
    }

    /** The URL with the parameter set to the value, in place of its old value or added. */
    public static String replaceParam(String url, String key, String value) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        Set<String> names = uri.getQueryParameterNames();
        for (String name : names) {
            if (!name.equals(key)) {
                for (String old : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, old);
                }
            }
        }
        return builder.appendQueryParameter(key, value).build().toString();
    }

    public void report(final ReportInfo info) {
        executor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                send(info);
            }
        });
    }

    /** Takes the reports the store still holds back into the pending ones. */
    public void resumePending() {
        executor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (ReportInfo stored : DatabaseManager.getInstance().queryAll()) {
                    if (!isPending(stored.getAdUrl())) {
                        pending.add(stored);
                    }
                }
            }
        });
    }

    /** Sends the pending reports again. */
    public void flush() {
        executor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (ReportInfo info : new ArrayList<>(pending)) {
                    send(info);
                }
            }
        });
    }

    /** An error of the SDK's own, with the request it happened in; the monitor's address is hidden, so it is logged. */
    public void reportError(Throwable error, boolean encrypting, String appId, String positionId, String token) {
        LogUtil.logInfoWithThrowable(TAG, appId + "/" + positionId + "/" + token, error);
    }

    // runs on the executor
    private void send(ReportInfo info) {
        if (!info.isEnabled() || TextUtils.isEmpty(info.getAdUrl())) {
            pending.remove(info);
            DatabaseManager.getInstance().delete(info);
            return;
        }
        if (new UrlChecker(true, "", "", info.getAdToken(), "").checkUrl(info.getAdUrl())) {
            pending.remove(info);
            DatabaseManager.getInstance().delete(info);
            return;
        }
        info.setReportCount(info.getReportCount() + 1);
        if (info.getReportCount() <= info.getRetryCount()) {
            if (!pending.contains(info)) {
                pending.add(info);
            }
            DatabaseManager.getInstance().update(info);
        } else {
            pending.remove(info);
            DatabaseManager.getInstance().delete(info);
        }
    }

    private boolean isPending(String url) {
        for (ReportInfo info : pending) {
            if (TextUtils.equals(info.getAdUrl(), url)) {
                return true;
            }
        }
        return false;
    }

}
