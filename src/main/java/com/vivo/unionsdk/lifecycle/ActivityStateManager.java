/*
 * Keeps one app-wide integer state and a list of listeners, and hands activity tracking to an
 * ActivityStateTracker. setState notifies every registered listener on the caller's thread.
 * addListener instead replays, on the UI thread, the sequence of states leading up to the current
 * one. initialize must run first so that lifecycle callbacks are registered and earlier activity
 * records are restored. Only after that can getCurrentActivity return anything from the tracker.
 */
package com.vivo.unionsdk.lifecycle;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.lifecycle.tracker.ActivityStateTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用生命周期状态管理
 */
public class ActivityStateManager {
    // 初始状态
    private int state = 1;
    /**
     * Holds each listener at most once, because addListener checks contains before adding.
     */
    private List<ActivityStateListener> listeners = new ArrayList<>();
    private ActivityStateTracker tracker = new ActivityStateTracker();

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which happens on the first getInstance
         * call, so construction is lazy and safe across threads by JVM class initialization.
         */
        private final static ActivityStateManager instance = new ActivityStateManager();

        public static ActivityStateManager getInstance() {
            return instance;
        }
    }

    public static ActivityStateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public int getState() {
        return state;
    }

    public void removeListener(ActivityStateListener listener) {
        listeners.remove(listener);
    }

    private ActivityStateManager() {
    }

    private void dispatchStateOnUiThread(ActivityStateListener listener) {
        final ActivityStateListener lis = listener;
        // Captured now, so a setState that runs before the posted task does not change what is
        // replayed.
        final int currentState = state;

        // 切到UI线程，进行状态分发
        ThreadUtils.runOnUiThread(new SafetyTask() {
            // Replays in order. For example, state 4 gives 1,2,3,4, state 5 gives 1,2,3, state 6
            // gives 1,2, and any other value gives only 1.
            @Override
            public void doTask() {
                // 初始状态肯定需要回调的
                lis.onStateChanged(1);

                // 补发当前状态之前经过的各个状态
                if (currentState == 2
                        || currentState == 6) {
                    lis.onStateChanged(2);
                }

                if (currentState == 3
                        || currentState == 5) {
                    lis.onStateChanged(2);
                    lis.onStateChanged(3);
                }

                if (currentState == 4) {
                    lis.onStateChanged(2);
                    lis.onStateChanged(3);
                    lis.onStateChanged(4);
                }
            }
        });
    }

    public void initialize(Context context, SparseArray<ActivityInfo> otherActivityInfos) {
        // Callbacks are registered before restoring, and restoreActivities skips hashes already
        // recorded, so live events win over restored entries. restoreActivities also adds the
        // tracker as a listener.
        tracker.registerCallbacks(context);
        tracker.restoreActivities(otherActivityInfos);
    }

    public Activity getCurrentActivity() {
        return tracker.getForegroundActivity();
    }

    public void addListener(ActivityStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // The replay runs even when the listener was already registered, so that listener sees the
        // sequence again.
        dispatchStateOnUiThread(listener);
    }

    public void setState(int state) {
        // An unchanged value returns before notifying anyone, so repeated calls are harmless.
        if (this.state == state) {
            LOG.d(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 227) + state);
            return;
        }
        this.state = state;
        LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 139), EncryptedStringDecoder.decode(new byte[]{}, 36) + state);

        // Iterating a copy lets a listener remove itself or call setState again from inside
        // onStateChanged without a ConcurrentModificationException, as the tracker does.
        List<ActivityStateListener> tempListeners = new ArrayList<>(listeners);
        for (ActivityStateListener listener : tempListeners) {
            listener.onStateChanged(state);
        }
    }
}
