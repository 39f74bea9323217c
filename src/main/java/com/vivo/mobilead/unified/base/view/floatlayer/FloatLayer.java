/*
 * Shows floating ad overlays per scene from queues of AdPolicy grouped by scene in the AdData.
 * setData supplies the queues, loader, listener and callback. startTimer then ticks once a second,
 * posts each tick to the main thread and calls obtainView with a rising count, which returns
 * either a new overlay for the ad container or null. displaying, configInfo, scene and active
 * carry state between ticks, and show, dismiss and destroy end the cycle, reporting through
 * FloatLayerCallback.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.ui.container.AdContainer;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdPolicy;
import com.vivo.ad.view.AdPausableView;
import com.vivo.mobilead.unified.base.callback.DownloadListener2;
import com.vivo.mobilead.unified.base.view.material.MaterialLoader;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FloatLayer extends FrameLayout {
    /**
     * Maps a scene number to its policy queue. Each queue's head is the next candidate and is
     * removed once it expires or fails its rule.
     */
    private LinkedHashMap<Integer, LinkedList<AdPolicy>> configMap;
    //当前在显示的场景编号
    private int scene;
    private MaterialLoader materialLoader;

    //悬浮位管理类
    private FloatLayerHelper floatLayerHelper;
    //当前正在显示
    private boolean displaying;
    //当前正在显示的悬浮布局
    private RelativeLayout layerView;
    //悬浮状态回调
    private FloatLayerCallback callback;
    //当前业务数据
    private AdData adModel;
    //当前配置信息
    private AdPolicy configInfo;

    private ScheduledExecutorService scheduler;
    /**
     * Elapsed tick count passed to obtainView; startTimer sets it to 0 and each tick adds one.
     */
    private int counter;
    private Handler mainHandler;
    private View currentView;
    //最新投放的广告是否处于显示状态
    private boolean active;

    private int showCount;
    /**
     * Set when the last queued policy is shown, so that the view hidden for it is made visible
     * again later, by show or once the queue empties.
     */
    private boolean viewHidden;

    private DownloadListener2 downloadListener;

    public static int getFloatlayerEndingScene() {
        return 2;
    }

    public FloatLayer(Context context) {
        super(context);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing focus ends the overlay only in the ending scene; other scenes keep running.
        if (scene == getFloatlayerEndingScene() && !hasWindowFocus) {
            dismiss();
        }
    }

    /**
     * Releases the helper, reports the scene, and clears displaying and configInfo so the next
     * obtainView picks a fresh head policy. The queue and scheduler are left alone; destroy pairs
     * this with stopScheduler.
     */
    private void reset() {
        if (floatLayerHelper != null) {
            floatLayerHelper.release();
            floatLayerHelper = null;
        }
        if (callback != null) {
            callback.onSceneChanged(scene);
        }
        displaying = false;
        configInfo = null;
    }

    /**
     * 暂停当前视图
     */
    private void pauseCurrentView() {
        if (currentView instanceof AdPausableView) {
            ((AdPausableView) currentView).pause();
        }
    }

    /**
     * 停止调度器
     */
    private void stopScheduler() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    /**
     * The stored map is replaced only by a non-empty one, so empty data keeps the earlier queues.
     */
    public void setData(AdData adModel, MaterialLoader materialLoader, DownloadListener2 downloadListener, FloatLayerCallback callback) {
        this.adModel = adModel;
        LinkedHashMap<Integer, LinkedList<AdPolicy>> configMap = adModel.getGroupedItems();
        if (configMap != null && configMap.size() > 0) {
            this.configMap = configMap;
        }
        this.materialLoader = materialLoader;
        this.downloadListener = downloadListener;
        this.callback = callback;
    }

    public void destroy() {
        reset();
        stopScheduler();
    }

    /**
     * Only when an overlay is displaying and the current scene's queue is non-empty is the queue
     * emptied, the event reported with the current title, and the helper and scheduler torn down.
     */
    public void dismiss() {
        active = false;
        if (configMap != null) {
            LinkedList<AdPolicy> list = configMap.get(scene);
            if (list != null && list.size() > 0) {
                if (displaying) {
                    list.clear();
                    notifyCallback(StringDecoder.decode(new byte[]{-92}, 150), configInfo != null ? configInfo.getTitle() : "");
                    destroy();
                }
            }
        }
    }

    /**
     * Setting active makes any later obtainView stop the scheduler and return null, so the tick
     * cycle ends here as well.
     */
    public void show() {
        showCount = 0;
        active = true;
        //如果正在显示，但之前进行了隐藏，重新显示被隐藏的视图
        if (displaying && viewHidden) {
            if (currentView != null) {
                currentView.setVisibility(View.VISIBLE);
                viewHidden = false;
            }
        }
        notifyCallback( EncryptedStringDecoder.decode(new byte[]{}, 173), configInfo != null ? configInfo.getTitle() : "");
        destroy();
    }

    private void notifyCallback(String info, String requestId) {
        if (callback != null) {
            callback.onReport(info, requestId);
        }
    }

    /**
     * @param millisecond 当前时间(从配置展示开始算)
     * @param scene       当前场景
     * @param view        目标移除视图，可为空
     * @return View 需要添加至容器中的视图
     */
    public View obtainView(long millisecond, int scene, View view) {
        currentView = view;
        if (!active) {
            this.scene = scene;
            LinkedList<AdPolicy> list = configMap.get(scene);
            if (list != null) {
                int size = list.size();
                if (displaying) {
                    //超时移除
                    if (configInfo != null && configInfo.getDuration() < millisecond) {
                        notifyCallback(EncryptedStringDecoder.decode(new byte[]{}, 190), configInfo.getTitle());
                        reset();
                        list.remove(0);
                        active = false;
                    }
                    //全部场景定义的悬浮位广告都已经展示完毕
                    if (list.size() == 0) {
                        if (viewHidden) {
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                        stopScheduler();
                        showCount = 0;
                    }
                    //还有没有展示完的广告
                } else if (size > 0) {
                    // configInfo is kept across ticks until its start time comes; a null head
                    // returns null without being removed.
                    if (configInfo == null) {
                        configInfo = list.get(0);
                        if (configInfo == null) {
                            return null;
                        }
                    }
                    // A policy that fails isValidRule is dropped, and the next head waits for the
                    // following tick.
                    if (configInfo.isValidRule()) {
                        if (configInfo.getStyle() <= millisecond) {
                            displaying = true;
                            //还有一个以上备选展示时，暂停倒计时
                            if (size > 1) {
                                pauseCurrentView();
                            } else {
                                viewHidden = true;
                            }
                            //暂时先将上层视图强制隐藏
                            if (view != null) {
                                view.setVisibility(View.GONE);
                            }
                            floatLayerHelper = new FloatLayerHelper(getContext(), adModel, getResources().getConfiguration().orientation
                                    , downloadListener, configInfo, materialLoader);
                            showCount++;
                            // Without a layout, displaying stays true with no overlay, so later
                            // ticks only run the timeout check for this policy.
                            if (floatLayerHelper.getLayout() != null) {
                                layerView = floatLayerHelper.getLayout();
                                // The listener removes itself so the callback fires once, on the
                                // overlay's first draw, with the running showCount and the
                                // policy's count and title. Returning true lets that draw go
                                // ahead.
                                layerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        layerView.getViewTreeObserver().removeOnPreDrawListener(this);
                                        if (callback != null) {
                                            callback.onFloatLayerEvent(showCount, configInfo.getCount(), configInfo.getTitle());
                                        }
                                        return true;
                                    }
                                });
                                return layerView;
                            }
                        }
                    } else {
                        //无效规则不展示
                        list.remove(0);
                        configInfo = null;
                    }
                    //所有悬浮位广告全部展示完毕,则停止调度器
                } else if (this.scene == getFloatlayerEndingScene()) {
                    stopScheduler();
                }
            }
        } else {
            stopScheduler();
        }
        return null;
    }

    /**
     * Runs only with a non-empty ending-scene queue. dismiss first clears any overlay still
     * displaying, and the old scheduler is stopped before a new one starts with no initial delay.
     */
    public void startTimer(AdContainer adContainer) {
        if (configMap != null) {
            LinkedList<AdPolicy> list = configMap.get(getFloatlayerEndingScene());
            if (list != null && list.size() > 0) {
                dismiss();
                counter = 0;
                showCount = 0;
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }

                stopScheduler();
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.scheduleAtFixedRate(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // Views must be touched on the main thread, so each tick is posted to the
                        // main looper. The overlay is added only when the container's root view is
                        // a ViewGroup, and then the container is notified.
                        mainHandler.post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                View view = obtainView(counter++, getFloatlayerEndingScene(), null);
                                //view不为空，添加至当前已有广告之上
                                if (view != null) {
                                    if (adContainer != null) {
                                        View containerView = adContainer.getView();
                                        if (containerView instanceof ViewGroup) {
                                            ((ViewGroup) containerView).addView(view);
                                            adContainer.onFloatLayerAdded();
                                        }
                                    }
                                }
                            }
                        });

                    }
                }, 0, 1, TimeUnit.SECONDS);
            }
        }
    }

    public RelativeLayout getCurrentFloatLayer() {
        return layerView;
    }

    /**
     * These getters return 0 when no helper exists, before the first overlay or after a reset.
     */
    public double getDistance() {
        if (floatLayerHelper != null) {
            return floatLayerHelper.getDistance();
        }
        return 0;
    }

    public double getAngel() {
        if (floatLayerHelper != null) {
            return floatLayerHelper.getAngle();
        }
        return 0;
    }

    public double getSpeed() {
        if (floatLayerHelper != null) {
            return floatLayerHelper.getSpeed();
        }
        return 0;

    }

    public AdPolicy getFloatLayerConfigInfo() {
        return configInfo;
    }

    /**
     * onSceneChanged comes from reset. onReport comes from a timeout, dismiss or show, with the
     * current title or an empty string. onFloatLayerEvent comes from each overlay's first draw.
     */
    public interface FloatLayerCallback {
        void onFloatLayerEvent(int index, int order, String requestId);

        void onSceneChanged(int scene);

        void onReport(String info, String requestId);
    }

}
