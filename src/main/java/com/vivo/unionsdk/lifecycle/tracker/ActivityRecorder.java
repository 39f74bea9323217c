/*
 * Records the lifecycle stage of each live activity in a SparseArray keyed by the activity's
 * hashCode. Created maps to 1, started to 2, resumed to 3, paused to 4, stopped to 5 and destroyed
 * to 6. Saving instance state records nothing. Events arrive only after registerCallbacks, and
 * subclasses read the public map directly.
 */
package com.vivo.unionsdk.lifecycle.tracker;

import app.crypto.strings.EncryptedStringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

/**
 * 负责记录activity状态
 */
public class ActivityRecorder {

    /**
     * Keyed by hashCode, so two activities with equal hashes share one entry. The map's size is
     * the count of live recorded activities.
     */
    public SparseArray<ActivityInfo> activityInfos = new SparseArray<ActivityInfo>();

    /**
     * Each callback forwards to updateActivityState, which a subclass may override to add logic
     * around this recording.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            updateActivityState(activity, 1);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            updateActivityState(activity, 6);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            updateActivityState(activity, 4);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            updateActivityState(activity, 3);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            updateActivityState(activity, 2);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            updateActivityState(activity, 5);
        }
    };

    public void registerCallbacks(Context context) {
        ((Application) context.getApplicationContext())
                .registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregisterCallbacks(Context context) {
        ((Application) context.getApplicationContext())
                .unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Stage 6 removes the entry, and any other stage updates mState in place or inserts a new
     * ActivityInfo. For example, hash 42 resumed leaves entry 42 at 3, and destroyed then drops it
     * so size shrinks by one.
     */
    public void updateActivityState(Activity activity, int state) {
        int actHash = activity.hashCode();
        LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 224), EncryptedStringDecoder.decode(new byte[]{}, 107) + actHash + EncryptedStringDecoder.decode(new byte[]{}, 156) + state);

        // 销毁时移除记录，否则更新或新增记录
        if (state == 6) {
            activityInfos.remove(actHash);
        } else {
            if (activityInfos.get(actHash) != null) {
                // Mutates the stored ActivityInfo, so anyone holding it sees the new stage.
                activityInfos.get(actHash).mState = state;
            } else {
                activityInfos.put(actHash, new ActivityInfo(activity, state));
            }
        }
    }

    public SparseArray<ActivityInfo> getActivityInfos() {
        return activityInfos;
    }
}
