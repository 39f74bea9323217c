/*
 * Extends the recorder to turn per-activity stages into app-level states pushed into the
 * ActivityStateManager. It remembers two activity hashes: the target, whose class ActivityFilter
 * accepts (or a restored entry that was resumed), and the current, the latest other resumed
 * activity. getForegroundActivity prefers the target and falls back to the current one. While the
 * manager state is 1 nothing is pushed. Once the manager reports 2, the tracker stops listening
 * and catches up with states 3 and 4.
 */
package com.vivo.unionsdk.lifecycle.tracker;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.lifecycle.ActivityStateListener;
import com.vivo.unionsdk.lifecycle.ActivityStateManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

/**
 * 负责追踪和判断应用状态
 */
public class ActivityStateTracker extends ActivityRecorder implements ActivityStateListener {
    private int currentActivityId;
    /**
     * Both ids are activity hashCodes and start at 0, which matches no real entry unless some
     * activity hashes to 0.
     */
    private int targetActivityId;

    public void restoreActivities(SparseArray<ActivityInfo> activityInfos) {
        // 只填充尚未记录的Activity状态
        for (int i = 0; i < activityInfos.size(); i++) {
            int key = activityInfos.keyAt(i);
            LOG.d(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 133) + key);
            // Only unrecorded keys are copied. A copied entry with stage 3 becomes the target even
            // though it was never checked by ActivityFilter.
            if (this.activityInfos.get(key) == null) {
                this.activityInfos.put(key, activityInfos.valueAt(i));
                if (activityInfos.valueAt(i).mState == 3) {
                    targetActivityId = key;
                }
            }
        }
        // 注册监听
        ActivityStateManager.getInstance().addListener(this);
    }

    /**
     * 获取前台Activity
     */
    public Activity getForegroundActivity() {
        ActivityInfo activityInfo = activityInfos.get(targetActivityId);
        LOG.d(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 173) + targetActivityId + EncryptedStringDecoder.decode(new byte[]{}, 74) + activityInfo);

        if (activityInfo != null) {
            return activityInfo.mActivity;
        }
        // The target entry disappears once that activity is destroyed, so the current activity is
        // used. If neither is recorded the result is null.
        activityInfo = activityInfos.get(currentActivityId);
        if (activityInfo != null) {
            return activityInfo.mActivity;
        }
        return null;
    }

    @Override
    public void updateActivityState(Activity activity, int state) {
        int actHash = activity.hashCode();
        boolean backgrounded = false;
        boolean normal = false;
        // Measured before super records this event, so it is true only when the map was empty. For
        // example, the first onActivityCreated sees size 0 and sets started.
        boolean started = (activityInfos.size() == 0);

        // 监控Activity状态
        if (state == 3) {
            // 前台Activity类名
            if (ActivityFilter.isTargetActivity(activity.getClass().getCanonicalName())) {
                LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 8));
                targetActivityId = actHash;
            } else {
                LOG.d(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 14));
                currentActivityId = actHash;
            }
        } else if (targetActivityId == actHash && state == 4) {
            LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 129), EncryptedStringDecoder.decode(new byte[]{}, 175));
            normal = true;
        } else if (targetActivityId == actHash && state == 5) {
            LOG.d(StringDecoder.decode(new byte[]{}, 120), EncryptedStringDecoder.decode(new byte[]{}, 207));
            backgrounded = true;
        }

        LOG.i(EncryptedStringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 22) + actHash + EncryptedStringDecoder.decode(new byte[]{}, 113) + state);
        // Recording happens before the checks below, so a destroy has already removed the entry
        // when size is tested.
        super.updateActivityState(activity, state);

        // 初始状态下不切换应用状态
        if (ActivityStateManager.getInstance().getState() == 1) {
            return;
        }

        // 首先判断启动状态
        if (started) {
            // setState ignores unchanged values, so repeated pushes in this method only notify on
            // real changes.
            ActivityStateManager.getInstance().setState(3);
        }

        // 再次判断后台切换状态
        if (backgrounded) {
            ActivityStateManager.getInstance().setState(7);
        }

        // Pushed after 3 and 7, so a pause of the target moves the state to 5, and resuming the
        // target moves it to 4.
        if (normal) {
            ActivityStateManager.getInstance().setState(5);
        } else if (state == 3 && ActivityFilter.isTargetActivity(activity.getClass().getCanonicalName())) {
            ActivityStateManager.getInstance().setState(4);
        }

        // 所有Activity都退出后，进入退出状态
        if (activityInfos.size() == 0) {
            ActivityStateManager.getInstance().setState(6);
        }
    }

    @Override
    public void onStateChanged(int appState) {
        // Only state 2 matters, and removing first keeps later replays from triggering this
        // catch-up again.
        if (appState == 2) {
            ActivityStateManager.getInstance().removeListener(this);

            if (activityInfos.size() > 0) {
                // setState(3) then setState(4) notifies listeners in that order, and each is
                // skipped if the state already equals it.
                ActivityStateManager.getInstance().setState(3);
            }

            if (activityInfos.get(targetActivityId) != null) {
                ActivityStateManager.getInstance().setState(4);
            }
        }
    }
}
