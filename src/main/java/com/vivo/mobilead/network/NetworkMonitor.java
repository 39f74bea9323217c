/*
 * Tracks the app's activities and foreground state, and shows a launch popup for a package once
 * its package broadcast arrives. Callers first queue package names with addCacheEntry and start
 * the receiver with registerReceiver2; NetworkChangeReceiver then calls onPackageAdded. Both the
 * cache and the receiver count are handled in tasks on one worker thread, so those steps run in
 * order. onPackageAdded marks the entry ready and, if the app is in the foreground and the gap
 * since the last popup has passed, picks one ready entry and calls loadPage. loadPage builds the
 * popup on the main thread.
 */
package com.vivo.mobilead.network;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdPlaybackManager;
import com.vivo.mobilead.util.AppLaunchPopup;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkMonitor {
    /**
     * Set on every resume and never cleared here; it supplies the application context for the
     * receiver and the label lookup, and the host for the popup.
     */
    private Activity currentActivity;
    private NetworkChangeReceiver receiver;
    private Handler mainHandler;
    private static final String TAG = EncryptedStringDecoder.decryptString(new byte[]{}, 255);
    private AppLaunchPopup helper;
    /**
     * Default is 300000 ms, the least gap between two popups that onPackageAdded allows.
     */
    private long timeoutMillis = 5 * 60 * 1000L;
    /**
     * When false, addCacheEntry and registerReceiver2 do nothing, but onPackageAdded still handles
     * entries already cached.
     */
    private boolean enabled = true;

    /**
     * Simple class names in creation order with no duplicates; the last element counts as the top
     * activity.
     */
    private final LinkedList<String> activityStack = new LinkedList<>();

    private Listener callback;

    private boolean paused = false;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            pushActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (helper != null) {
                helper.dismiss();
                helper = null;
            }
            removeActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only a pause of the top activity counts as going to the background, so pausing a
            // lower activity leaves the state unchanged.
            if (isTopActivity(activity)) {
                paused = true;
                if (callback != null) {
                    callback.onBackground();
                }
                AdPlaybackManager.getInstance().onAppPaused();
                AdPlaybackManager.getInstance().setActive(!paused);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Any resume clears the flag, whatever the activity's place in the stack.
            paused = false;
            if (callback != null) {
                callback.onForeground();
            }
            AdPlaybackManager.getInstance().onAppResumed();
            AdPlaybackManager.getInstance().setActive(!paused);

            currentActivity = activity;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }
    };

    /**
     * Stays 0 or 1: registerReceiver2 increments only from 0 and unregisterReceiver2 decrements
     * only above 0.
     */
    private AtomicInteger registerCount = new AtomicInteger(0);

    /**
     * Keyed by package name; insertion order makes the scan in onPackageAdded reach the oldest
     * added entry first.
     */
    private LinkedHashMap<String, CacheEntry> pageCache = new LinkedHashMap<>();

    /**
     * Starts at 0, so the first time gate counts as timed out; it is set only when a popup is
     * chosen.
     */
    private long lastAccessTime;

    private HandlerThread workerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 186));

    private Handler workHandler;

    public interface Listener {
        void onForeground();
        void onBackground();
    }

    private NetworkMonitor() {
        mainHandler = new Handler(Looper.getMainLooper());
        // The thread must be started before getLooper, which waits for the looper to exist.
        workerThread.start();
        workHandler = new Handler(workerThread.getLooper());
    }

    /**
     * 包安装完毕调用
     * @param packageName 包名
     */
    public void onPackageAdded(final String packageName) {
        // Runs on the worker thread, so it cannot interleave with addCacheEntry on pageCache.
        workHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                CacheEntry entry = pageCache.get(packageName);
                // Packages never queued through addCacheEntry are ignored.
                if (entry == null) {
                    return;
                }
                // The entry stays ready even if the gate below fails, so a later broadcast can
                // still pick it.
                entry.setReady(true);

                // 这里简单实现，以当前时间为准
                long currentTime = System.currentTimeMillis();
                // Example: lastAccessTime 1,000,000, now 1,200,000, timeout 300,000 gives 200,000,
                // not over, so nothing loads and no entry is removed.
                boolean timeout = (currentTime - lastAccessTime) > timeoutMillis;
                // 距上次加载超过间隔并且当前应用在前台，才加载，否则不做处理
                if (isForeground() && timeout) {
                    try {
                        // 遍历整个缓存，选取未超时的
                        Iterator<Map.Entry<String, CacheEntry>> iterator = pageCache.entrySet().iterator();
                        // Each pass removes one ready entry and restarts, so the loop ends;
                        // entries that are not ready are skipped and kept.
                        while (iterator.hasNext()) {
                            Map.Entry<String, CacheEntry> it = iterator.next();
                            CacheEntry value = it.getValue();
                            if (!value.isReady()) {
                                continue;
                            }
                            // The entry is removed before its age check, so a ready entry older
                            // than ten minutes is dropped, not retried; the remove makes the old
                            // iterator unusable, hence the reset below.
                            String key = it.getKey();
                            // 使用后，必然要删除，避免重复
                            removeCacheEntry(key);
                            // 判断是否超时
                            if ((System.currentTimeMillis() - value.getLastAccessTime()) <= 10 * 60 * 1000L) {
                                // 更新最后访问时间
                                lastAccessTime = System.currentTimeMillis();
                                // loadPage only posts to the main thread, so the popup appears
                                // after this task ends.
                                loadPage(key);
                                // At most one popup per broadcast; the stale iterator is never
                                // touched after this break.
                                break;
                            }
                            // 删除后迭代器失效，重新开始遍历
                            iterator = pageCache.entrySet().iterator();
                        }
                    } catch (Exception e) {
                        String msg = EncryptedStringDecoder.decryptString(new byte[]{}, 225) + e.getMessage();
                        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 154), msg);
                    }

                    // 如果为空了，那就注销
                    if (pageCache.size() == 0) {
                        // Runs on the worker thread; if the scan did not run, the cache is not
                        // checked.
                        unregisterReceiver2();
                    }
                }
            }
        });
    }

    /**
     * 获取最顶层的Activity
     */
    public String getTopActivityName() {
        if (activityStack.isEmpty()) {
            return "";
        }
        return activityStack.getLast();
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isForeground() {
        return !paused;
    }

    public void unregisterReceiver2() {
        // Without an activity there is no context, so the count is left as it is and a later call
        // can still unregister.
        if (currentActivity == null) {
            return;
        }
        if (registerCount.get() > 0) {
            this.registerCount.decrementAndGet();
            try {
                this.currentActivity.getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 177));
            }
        }
    }

    private void removeActivity(Activity activity) {
        if (activity == null || activity.getClass() == null) {
            return;
        }
        String simpleName = activity.getClass().getSimpleName();
        if (TextUtils.isEmpty(simpleName)) {
            return;
        }
        // Removes the single name entry even if another instance of the same class is still alive.
        activityStack.remove(simpleName);
    }

    public LinkedList<String> getActivityStack() {
        return activityStack;
    }

    private void pushActivity(Activity activity) {
        if (activity == null || activity.getClass() == null) {
            return;
        }
        String simpleName = activity.getClass().getSimpleName();
        if (TextUtils.isEmpty(simpleName)) {
            return;
        }
        // A second instance of an already listed class adds nothing, so the stack keeps one entry
        // per class.
        if (activityStack.contains(simpleName)) {
            return;
        }
        activityStack.add(simpleName);
    }

    public static class Holder {
        /**
         * Created when Holder is first used, and the JVM's class initialization makes that
         * creation run once across threads.
         */
        private static final NetworkMonitor instance = new NetworkMonitor();
        public static NetworkMonitor getInstance() {
            return instance;
        }
    }

    public static NetworkMonitor getInstance() {
        return Holder.getInstance();
    }

    private String getAppLabel(String packageName) {
        if (currentActivity == null) {
            return "";
        }
        PackageManager pm = currentActivity.getApplicationContext().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            if (info != null) {
                return pm.getApplicationLabel(info).toString();
            }
        } catch (Exception ignore) {
            // An unknown package falls back to the empty label, which makes loadPage skip the
            // popup.
            return "";
        }
        return "";
    }

    public void loadPage(final String packageName) {
        // This check runs at post time; the runnable reads the current activity again when it
        // runs.
        if (currentActivity == null) {
            return;
        }
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    String label = getAppLabel(packageName);
                    if (TextUtils.isEmpty(label)) {
                        return;
                    }
                    // Only one popup is kept; the previous one is dismissed before a new one
                    // replaces it.
                    if (helper != null) {
                        // 移除
                        helper.dismiss();
                    }

                    helper = new AppLaunchPopup(getCurrentActivity());
                    helper.showTip(packageName, label);
                } catch (Exception e) {
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 26));
                }
            }
        });
    }

    public void registerLifecycle(Application application) {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void registerReceiver2() {
        if (!enabled) {
            return;
        }
        if (currentActivity == null) {
            return;
        }
        workHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The check and increment run on the worker thread, so repeated calls register the
                // receiver once.
                if (registerCount.get() == 0) {
                    registerCount.incrementAndGet();
                    IntentFilter intentFilter = new IntentFilter();
                    //包安装完成
                    intentFilter.addAction(StringDecoder.decode(new byte[]{}, 193));
                    // An IntentFilter with no data scheme matches only intents that carry no data,
                    // so the package URIs would not match without it.
                    intentFilter.addDataScheme(EncryptedStringDecoder.decryptString(new byte[]{}, 129));
                    receiver = new NetworkChangeReceiver();
                    try {
                        // From API 26 the three-argument overload is used with RECEIVER_EXPORTED,
                        // so broadcasts sent from outside the app can reach the receiver.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            currentActivity.getApplicationContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
                        } else {
                            currentActivity.getApplicationContext().registerReceiver(receiver, intentFilter);
                        }
                    } catch (Exception e) {
                        LogUtil.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 38), EncryptedStringDecoder.decryptString(new byte[]{}, 86));
                    }
                }
            }
        });
    }

    public void setTimeoutMillis(long timeoutMillis) {
        // Negative values are ignored; zero makes any later popup pass the gate.
        if (timeoutMillis < 0) {
            return;
        }
        this.timeoutMillis = timeoutMillis;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCallback(Listener callback) {
        this.callback = callback;
    }

    /**
     * 添加缓存
     */
    public void addCacheEntry(final String key) {
        if (!enabled) {
            return;
        }
        workHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(key)) {
                    return;
                }

                CacheEntry entry = pageCache.get(key);
                // 如果缓存已经存在，则不用取出在放入了
                if (entry != null) {
                    return;
                }

                // 构造entry并根据key将其放入map
                entry = new CacheEntry();
                entry.setKey(key);
                // 设置当前时间
                entry.setLastAccessTime(System.currentTimeMillis());
                // 准备标志
                entry.setReady(false);
                pageCache.put(key, entry);
            }
        });
    }

    private void removeCacheEntry(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // 直接删除，实际上就是从缓存中消失
        pageCache.remove(key);
    }

    public boolean isTopActivity(Activity activity) {
        // 无法判断时视为栈顶
        if (this.activityStack.size() == 0) {
            return true;
        }
        if (activity == null || activity.getClass() == null) {
            return true;
        }

        String simpleName = activity.getClass().getSimpleName();
        if (TextUtils.isEmpty(simpleName)) {
            return true;
        }

        // Matches by simple class name only, so any instance of the top class counts.
        return simpleName.equals(this.activityStack.get(this.activityStack.size() - 1));
    }
}
