/*
 * Parses a JSON notice response once into a map of records and a list of numeric ids sorted high
 * to low, then shows the notices one at a time as non-cancelable dialogs over the top activity.
 * loadNotices drives the flow: it parses, checks the response, takes the highest id, finds the
 * record whose count equals it, drops both from the shared state, and applies a per-level display
 * rule on the main thread. A shown dialog's button either ends the process or calls loadNotices
 * again for the next id, and a notice its rule blocks recurses straight on. All state lives in the
 * singleton's fields.
 */
package app.notice;

import app.ads.config.AppConfig;
import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.assets.loader.MainThreadUtils;
import app.assets.loader.PreferenceStore;
import app.bootstrap.AppSdkManager;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.config.AdConfigHolder;
import app.core.handler.registry.callback.api.Analytics;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.qhdzz.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 系统公告管理器
 */
public class NoticeManager {

    /**
     * Used both as the log tag and as the store name passed to every PreferenceStore call, so
     * changing it loses all saved display counters and flags.
     */
    public static String TAG = EncryptedStringDecoder.decryptString(new byte[]{}, 168);


    /**
     * Created on the first getInstance call, with no locking around the null check.
     */
    public static NoticeManager instance;
    /**
     * Records from the parsed response. loadNotices removes each one it consumes, and
     * isNoticeResponse returns false once the map is empty, which ends the chain of notices.
     */
    public HashMap<String, SettingsRecord> noticeMap = new HashMap<>();
    /**
     * Set by loadNotices and read later by the main-thread and delayed runnables, so a newer
     * loadNotices call changes which record those runnables show.
     */
    public SettingsRecord currentNotice;
    /**
     * 公告弹窗
     */
    public Dialog dialog;
    /**
     * Snapshot of idList taken right after parsing, in JSON order.
     */
    public Object[] idList_now;

    /**
     * Ids in descending order; element 0 is always the next notice to show. Rebuilt from the
     * remaining ids after each notice is taken.
     */
    public Integer[] idList_sort;
    /**
     * Holds ids in JSON order while parsing, then is replaced by loadNotices with a mutable copy
     * of the sorted ids.
     */
    public List<Integer> idList = new ArrayList<>();
    //指示是否已经加载过公告
    public boolean isLoad;
    //提示框文本
    public TextView tv_dialog_notice;
    //消息公告标题
    public TextView tv_login_notice_title;
    //公告确认按钮
    public Button btn_logo_notice_confirm;



    public static String getTAG() {
        return TAG;
    }

    /**
     * Casts each element to Integer, so a non-Integer element throws ClassCastException; an empty
     * input gives an empty array.
     */
    public Integer[] box2unbox(Object[] input) {
        Integer[] output = new Integer[input.length];
        for (int i = 0; i < input.length; i++) {
            output[i] = (Integer) input[i];
        }
        return output;
    }


    public static NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    // 判断数据是否来自公告请求
    public boolean isNoticeResponse(String data) {
        // Null or empty data is logged and treated as not a notice response.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject object = new JSONObject(data);
                // The response qualifies only if its JSON text contains the marker and unconsumed
                // notices remain; malformed JSON is caught and yields false.
                if (object.toString().contains(StringDecoder.decode(new byte[]{}, 13))) {
                    return !(noticeMap.isEmpty());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.logTagged(TAG, StringDecoder.decode(new byte[]{}, 91));
        }
        return false;
    }


    /**
     * Shows one notice only when a top activity exists and is neither finishing nor destroyed, on
     * API 17 or later, where Activity.isDestroyed is available; otherwise nothing is shown and the
     * chain stops here.
     */
    public void showNotice(SettingsRecord notice, final String response) {
        final Activity topActivity = AppSdkManager.getSharedInstance().getTopActivity();
        //仅在4.2及以上系统显示公告
        if (topActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && topActivity != null && !topActivity.isFinishing() && !topActivity.isDestroyed()) {

            // An analytics event carrying the notice URL is sent before the dialog is built.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 20), notice.getUrl());
            params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 169), EncryptedStringDecoder.decryptString(new byte[]{}, 53));
            reportEvent(topActivity, params);

            AppConfig.getInstance().applyFullscreen(topActivity);
            // Kept in a field so loadNotices can dismiss it and the button listener can cancel it
            // through getDialog.
            dialog = new Dialog(topActivity, R.style.oxl);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            RelativeLayout layout;
            // Display mode 0 picks one layout and any other value the other; both must contain the
            // title, tip, confirm button and container ids looked up below.
            if (AppConfig.getInstance().getDisplayMode() == 0) {
                layout = (RelativeLayout) topActivity.getLayoutInflater().inflate(R.layout.ey7, null);
            } else {

                layout = (RelativeLayout) topActivity.getLayoutInflater().inflate(R.layout.j99, null);

            }


            //文本控件
            tv_dialog_notice = (TextView) layout.findViewById(R.id.login_notice_tip);
            //标题为setLabel的返回结果
            tv_login_notice_title = (TextView) layout.findViewById(R.id.login_notice_title);
            //确定按钮
            btn_logo_notice_confirm = (Button) layout.findViewById(R.id.login_notice_confirm);

            //设置提示信息
            tv_dialog_notice.setText(notice.getTitle());
            //设置标题
            tv_login_notice_title.setText(notice.getLabel());
            //设置可滚动
            tv_dialog_notice.setMovementMethod(ScrollingMovementMethod.getInstance());

            // Height 1 labels the button for exiting and 2 for continuing; any other value keeps
            // the layout's own text, and the button then only closes the dialog.
            if (notice.getHeight() == 1) {
                btn_logo_notice_confirm.setText(R.string.zkf);
            } else if (notice.getHeight() == 2) {
                btn_logo_notice_confirm.setText(R.string.qxc);
            }


            //公告按钮监听
            btn_logo_notice_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // exitNow ends the process with System.exit, so the cancel call after this
                    // branch never runs for height 1.
                    if (notice.getHeight() == 1) { //退出游戏
                        exitNow(NoticeManager.this);

                    } else if (notice.getHeight() == 2) { //继续处理下一条公告

                        // Dismisses this dialog, then takes the next-highest id from the same
                        // response.
                        loadNotices(response);
                    }

                    //取消dialog的显示
                    getDialog(NoticeManager.this).cancel();
                }
            });

            // The dialog content fills the window, while the inner container below wraps its
            // height and is centered in it.
            dialog.setContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The container must be a direct child of the RelativeLayout root for these
            // RelativeLayout params and the centering rule to apply.
            LinearLayout ll = (LinearLayout) layout.findViewById(R.id.ll_container);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams.MATCH_PARENT),
                    (ViewGroup.LayoutParams.WRAP_CONTENT));
            params2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params2.addRule(RelativeLayout.CENTER_IN_PARENT);
            ll.setLayoutParams(params2);


            dialog.show();

        }
    }

    /**
     * 退出游戏到桌面
     */
    public final void exitProcess() {
        // On API 21 and later every task of the app is logged, finished and removed from recents;
        // the top activity is then finished and the process is ended.
        Activity topActivity = AppSdkManager.getSharedInstance().getTopActivity();
        ActivityManager systemService = (ActivityManager) topActivity.getSystemService(
                EncryptedStringDecoder.decryptString(new byte[]{},212)
        );
        if (systemService != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTasks = systemService.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask appTask : appTasks) {
                    Logger.logMessage(TAG, EncryptedStringDecoder.decryptString(new byte[]{}, 68) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        if (topActivity != null && !topActivity.isFinishing()) {
            topActivity.finish();
        }
        // Ends the process, so nothing after an exit request runs.
        System.exit(0);
    }

    /**
     * 解析公告数据
     */
    public final void parseNotices(String string) {
        // isLoad makes parsing happen at most once; it is set even when the string is empty or
        // parsing fails, so later responses are never parsed.
        if (!isLoad) {
            if (!TextUtils.isEmpty(string)) {
                try {
                    JSONObject object = new JSONObject(string);
                    // Without the marker nothing is parsed, the map stays empty and
                    // isNoticeResponse returns false.
                    if (object.toString().contains(EncryptedStringDecoder.decryptString(new byte[]{84, 105, 70, 71, 76, 48, 69, 80, 89, 66, 82, 57, 72, 110, 115, 61, 10}, 34))) {
                        JSONObject json = object.optJSONObject(StringDecoder.decode(new byte[]{}, 134));
                        JSONArray array = json.optJSONArray(EncryptedStringDecoder.decryptString(new byte[]{}, 25));
                        Logger.logMessage(TAG, EncryptedStringDecoder.decryptString(new byte[]{}, 125) + array.length());
                        for (int i = 0; i < array.length(); ++i) {
                            SettingsRecord notice = new SettingsRecord();
                            JSONObject item = array.optJSONObject(i);
                            notice.setUrl(item.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 1), EncryptedStringDecoder.decryptString(new byte[]{}, 213)));
                            notice.setTitle(item.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 99), ""));
                            notice.setLabel(item.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 175)));
                            // The count is what loadNotices matches against the sorted ids to pick
                            // the record to show.
                            notice.setCount(Integer.parseInt(item.optString(StringDecoder.decode(new byte[]{}, 251), EncryptedStringDecoder.decryptString(new byte[]{}, 203))));
                            int intLevel = Integer.parseInt(item.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 155)));
                            notice.setLevel(intLevel);
                            // Width is read only for level 1003, where it caps how many times the
                            // notice may be shown.
                            if (intLevel == 1003) {//弹窗次数
                                notice.setWidth(Integer.parseInt(item.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 85), EncryptedStringDecoder.decryptString(new byte[]{}, 88))));
                            }
                            // Height later chooses the button text and what a click does.
                            notice.setHeight(Integer.parseInt(item.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 140), EncryptedStringDecoder.decryptString(new byte[]{}, 127))));
                            // A repeated key replaces the earlier record, while the earlier
                            // record's id stays in idList.
                            noticeMap.put(item.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 156)), notice);
                            idList.add(Integer.valueOf(Integer.parseInt(item.optString(StringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 88)))));
                        }
                        //获取公告列表数据
                        idList_now = idList.toArray();
                        //转换为Integer数组
                        idList_sort = box2unbox(idList_now);

                        Logger.logMessage(TAG, EncryptedStringDecoder.decryptString(new byte[]{}, 175) + idList_now.length + EncryptedStringDecoder.decryptString(new byte[]{}, 105) + idList_sort.length);

                        //按降序排序
                        for (int i = 0; i < idList_sort.length; ++i) {
                            // Exchange sort: pass i swaps any later larger value into slot i. For
                            // [3,7,5], i=0 gives [7,3,5] and i=1 gives [7,5,3].
                            for (int j = i + 1; j < idList_sort.length; ++j) {
                                if (idList_sort[i] < idList_sort[j]) {
                                    int n = idList_sort[i];
                                    idList_sort[i] = idList_sort[j];
                                    idList_sort[j] = n;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            isLoad = true;
        }


    }



    /**
     * Called with the same response for every step, so each call consumes one id and shows at most
     * one notice.
     */
    public void loadNotices(final String response) {
        // Closes any notice still open before choosing the next.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Does real work only on the first call; later calls reuse the parsed state.
        parseNotices(response);
        if (isNoticeResponse(response)) {
            // An empty sorted array means every notice has been consumed and the chain ends.
            if (idList_sort.length > 0) {
                idList = new ArrayList<Integer>(Arrays.asList(idList_sort));

                // Picks the record whose count equals the highest id. If several match, the last
                // in HashMap iteration order wins; if none match, the previous currentNotice
                // stays.
                for (Map.Entry<String, SettingsRecord> entry : noticeMap.entrySet()) {
                    if (entry.getValue().getCount() == idList.get(0)) {
                        currentNotice = entry.getValue();
                    }
                }

                Logger.logMessage(TAG, StringDecoder.decode(new byte[]{}, 227) + idList);
                // Removes by index, dropping the head so the next call starts at the next-highest
                // id.
                idList.remove(0);
                // Removing the record shrinks the map toward empty, which makes isNoticeResponse
                // end the chain.
                noticeMap.remove(currentNotice.getUrl());
                idList_sort = box2unbox(idList.toArray());
                Logger.logMessage(TAG, StringDecoder.decode(new byte[]{},  74 ) + idList_sort);


                if (currentNotice != null) {
                    Logger.logMessage(TAG, EncryptedStringDecoder.decryptString(new byte[]{},  225 ) + currentNotice.getUrl() + EncryptedStringDecoder.decryptString(new byte[]{},  64 ) + currentNotice.getLevel());

                    // The level rules and dialog creation run on the main thread.
                    MainThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (currentNotice.getLevel()) {
                                case 1001:
                                    // Level 1001 is shown only once, tracked by a boolean
                                    // preference keyed by the notice URL; if it was already shown,
                                    // the next notice is tried at once.
                                    if (!PreferenceStore.getBooleanPref(TAG, EncryptedStringDecoder.decryptString(new byte[]{},  186 ) + currentNotice.getUrl(), false)) {
                                        PreferenceStore.putBooleanPref(TAG, EncryptedStringDecoder.decryptString(new byte[]{},  63 ) + currentNotice.getUrl(), true);
                                        // Showing is delayed by one second.
                                        MainThread.postDelayed2(new Runnable() {
                                            @Override
                                            public void run() {
                                                showNotice(currentNotice, response);
                                            }
                                        }, 1000);
                                    } else {
                                        loadNotices(response);
                                    }
                                    break;
                                case 1002:
                                    // Level 1002 is shown once per day, keyed by day of year with
                                    // -1 meaning never shown. For example, stored 45 and today 46
                                    // shows it and stores 46, while stored 46 and today 46 skips
                                    // it. The same day number in a later year also counts as
                                    // already shown.
                                    int lastOpenDate = PreferenceStore.getIntPref(TAG, StringDecoder.decode(new byte[]{}, 141) + currentNotice.getUrl(), -1);
                                    int todayDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                    if (lastOpenDate == -1 || lastOpenDate != todayDate) {
                                        PreferenceStore.putIntPref(TAG, EncryptedStringDecoder.decryptString(new byte[]{},  25 ) + currentNotice.getUrl(), todayDate);
                                        Logger.logMessage(TAG, StringDecoder.decode(new byte[]{},  79 ) + PreferenceStore.getIntPref(TAG, EncryptedStringDecoder.decryptString(new byte[]{},  189 ), 0));
                                        MainThread.postDelayed2(new Runnable() {
                                            @Override
                                            public void run() {
                                                showNotice(currentNotice, response);
                                            }
                                        }, 1000);
                                    } else {
                                        loadNotices(response);
                                    }
                                    break;
                                case 1003:
                                    // Level 1003 counts shows per URL. With width 3, stored counts
                                    // 0, 1 and 2 each show and raise the count; at 3 the notice is
                                    // skipped.
                                    int openTimes = PreferenceStore.getIntPref(TAG, StringDecoder.decode(new byte[]{},  254 ) + currentNotice.getUrl(), 0);
                                    if (openTimes < currentNotice.getWidth()) {
                                        PreferenceStore.putIntPref(TAG, EncryptedStringDecoder.decryptString(new byte[]{},  236 ) + currentNotice.getUrl(), openTimes + 1);
                                        Logger.logMessage(TAG, EncryptedStringDecoder.decryptString(new byte[]{},  230 ) + PreferenceStore.getIntPref(TAG, EncryptedStringDecoder.decryptString(new byte[]{},  101 ) + currentNotice.getUrl(), 0));
                                        MainThread.postDelayed2(new Runnable() {
                                            @Override
                                            public void run() {
                                                showNotice(currentNotice, response);
                                            }
                                        }, 1000);
                                    } else {
                                        loadNotices(response);
                                    }
                                    break;
                                // Any other level neither shows a notice nor calls loadNotices, so
                                // the chain stops at that notice.
                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    public static void exitNow(NoticeManager noticeManager) {
        noticeManager.exitProcess();
    }

    /**
     * Sends the event through the analytics instance held in AdConfigHolder.reportMap; when that
     * instance is null, the event is dropped.
     */
    public static void reportEvent(Context context, HashMap<String, String> stringStringHashMap) {
        Analytics analytics = AdConfigHolder.reportMap;
        if (analytics != null) {
            analytics.reportEvent(context, EncryptedStringDecoder.decryptString(new byte[]{},  169 ), stringStringHashMap);
        }
    }

    /**
     * Static accessor for the notice being handled.
     */
    public static SettingsRecord getCurrentNotice(NoticeManager noticeManager) {
        return  noticeManager.currentNotice;
    }

    /**
     * Used by the button listener to cancel whichever dialog the field holds when it is clicked.
     */
    public static Dialog getDialog(NoticeManager noticeManager) {
        return noticeManager.dialog;
    }
}
