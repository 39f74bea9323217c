/*
 * Renders an ad animation inside a virtual-view template, backed by an AdPausableView, and turns
 * touches or shakes on it into ClickListener calls. Template attributes arrive through the
 * setAttribute overloads, keyed by ids resolved in the constructor. onParseValueFinished then
 * packs them into an AdItem with an InteractConfig, queues a one-time background download of the
 * source file when FileCache lacks it, and builds a ShakeManager for one action-type group.
 * bindView must come after that and after setClickListener: it loads the cached file, sets
 * looping, wires the shake view, installs a touch listener that splits slides from taps, and for
 * slide types attaches a GestureHandler to a companion view. The anonymous listener and task read
 * the shared fields through the static accessors at the bottom, so they see values current at
 * event time.
 */
package com.vivo.mobilead.unified.base.lottie;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.InteractConfig;
import com.vivo.ad.model.SizeSpec;
import com.vivo.ad.view.AdPausableView;
import com.vivo.ad.view.ShakeManager;
import com.vivo.ad.view.ShakeView;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.cache.FileCache;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.net.AdException;
import com.vivo.mobilead.net.HttpRequest;
import com.vivo.mobilead.net.DownloadRequest;
import com.vivo.mobilead.unified.base.virtualview.ClickListener;
import com.vivo.mobilead.unified.base.vaf.GestureHandler;
import com.vivo.mobilead.unified.base.vaf.utils.VafLayoutUtils;
import com.vivo.mobilead.util.task.ThreadUtils2;
import com.vivo.mobilead.util.task.SafeRunnable;

public class LottieView extends NativeViewBase {
    /**
     * actionType holds this value until the template sets a type attribute, and every type check
     * works on that code.
     */
    private static final int UNKNOWN = -1;
    private AdPausableView lottieView;
    private int actionType = UNKNOWN;
    private String source;
    /**
     * These defaults stay in effect for any attribute the template omits, and onParseValueFinished
     * copies them into the InteractConfig.
     */
    private long enterDuration = 500;
    private long exitDuration = 500;
    private float shakeSensitivity = 10;
    private float shakeDistance = 15;
    private float shakeFrequency = 10;
    private float shakeThreshold = 5;
    private float shakeDamping = 5;
    private ShakeManager shakeManager;
    private ClickListener clickListener;
    private GestureHandler gestureHandler;
    private AdItem adData;
    private SizeSpec interactModel;
    /**
     * Set before the download task is queued, so a repeated onParseValueFinished call does not
     * queue a second download.
     */
    private boolean loaded;
    // where the last touch went down and came up, as the touch listener records it
    private float downX, downY, upX;
    /**
     * Attribute-name ids, looked up once in the constructor and matched against the key passed to
     * each setAttribute overload; a key matching none is left for other handlers.
     */
    private int sourceId, actionTypeId, enterDurationId,
            exitDurationId, shakeSensitivityId, textId,
            shakeFrequencyId, interactModelId,
            shakeThresholdId, shakeDampingId;


    public LottieView(VafContext vafContext, ViewCache viewCache) {
        super(vafContext, viewCache);
        lottieView = new AdPausableView(vafContext.forViewConstruction());
        // The pausable animation view becomes the native view this element renders, through the
        // inherited __mNative field.
        __mNative = lottieView;

        StringLoader loader = vafContext.getStringLoader();
        actionTypeId = loader.getStringId(EncryptedStringDecoder.decode(new byte[]{}, 203), false);
        sourceId = loader.getStringId(StringDecoder.decode(new byte[]{}, 223), false);
        enterDurationId = loader.getStringId(EncryptedStringDecoder.decode(new byte[]{}, 124), false);
        exitDurationId = loader.getStringId(EncryptedStringDecoder.decode(new byte[]{}, 20), false);
        shakeSensitivityId = loader.getStringId(StringDecoder.decode(new byte[]{}, 4), false);
        textId = loader.getStringId(StringDecoder.decode(new byte[]{}, 4), false);
        shakeFrequencyId = loader.getStringId(EncryptedStringDecoder.decode(new byte[]{}, 84), false);
        interactModelId = loader.getStringId(StringDecoder.decode(new byte[]{}, 0x96), false);
        shakeThresholdId = loader.getStringId(StringDecoder.decode(new byte[]{}, 21), false);
        shakeDampingId = loader.getStringId(EncryptedStringDecoder.decode(new byte[]{}, 245), false);
    }

    public String getSource() {
        return this.source;
    }

    /**
     * True types get a ShakeManager in onParseValueFinished, so startShake and stopShake do
     * nothing for the others.
     */
    public boolean isClickType() {
        return AdItem.isImageTypeCode(this.actionType);
    }

    /**
     * True types get the slide branch of the touch listener and a GestureHandler in bindView.
     */
    public boolean isSlideType() {
        return AdItem.isNativeTypeCode(this.actionType);
    }

    public void pause() {
        this.lottieView.pauseAnimation();
    }

    public void release() {
        this.lottieView.release();
    }

    public void resume() {
        this.lottieView.resumeAnimation();
    }

    @Override
    public void onParseValueFinished(float sf) {
        super.onParseValueFinished(sf);
        AdItem adItem = new AdItem();
        adItem.setType(this.actionType);
        adItem.setTitle(this.source);

        // Scaling the rect here makes its scaledX, scaledY, scaledWidth and scaledHeight
        // comparable with touch coordinates in the tap hit test.
        if (this.interactModel != null) {
            this.interactModel.setScale(this.mScaleFactor);
            adItem.setIconMaterial(this.interactModel);
        }

        // Mapping: shakeDistance becomes the threshold, enterDuration the duration, exitDuration
        // the interval, shakeSensitivity and shakeFrequency the max X and Y offsets,
        // shakeThreshold and shakeDamping the min X and Y offsets.
        InteractConfig interactConfig = new InteractConfig();
        interactConfig.setScale(this.mScaleFactor);
        interactConfig.setThreshold(this.shakeDistance);
        interactConfig.setDuration(this.enterDuration);
        interactConfig.setMaxOffsetX(this.shakeSensitivity);
        interactConfig.setInterval(this.exitDuration);
        interactConfig.setMaxOffsetY(this.shakeFrequency);
        interactConfig.setMinOffsetX(this.shakeThreshold);
        interactConfig.setMinOffsetY(this.shakeDamping);
        adItem.setStyleConfig(interactConfig);
        this.adData = adItem;

        if (!this.loaded) {
            this.loaded = true;
            //开启一个子线程download lottie json file
            ThreadUtils2.executeIo(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Reads adData when the task runs, so it sees the latest AdItem assigned,
                    // which may differ from the one built in this call.
                    AdItem adData = LottieView.adDataOf(LottieView.this);
                    if (adData == null) return;

                    String url = adData.getTitle();
                    boolean shouldStart = adData != null && !TextUtils.isEmpty(url) &&
                            !FileCache.getInstance().hasImage(url);
                    // Nothing is fetched when the URL is empty or FileCache already holds it, so
                    // only an uncached source is downloaded.
                    if (!shouldStart) return;

                    DownloadRequest request = new DownloadRequest(url, null);
                    HttpRequest httpRequest = new HttpRequest(request);
                    // An AdException from the download is swallowed, so the task ends quietly and
                    // nothing new is cached.
                    try {
                        httpRequest.execute();
                    } catch (AdException e) {}
                }
            });
        }
        this.lottieView.setType(adItem.getType());
        // The shake manager takes the scaled max X offset but not the max Y offset; bindView uses
        // max Y as the slide threshold instead.
        if (isClickType()) {
            this.shakeManager = new ShakeManager(mContext.forViewConstruction());
            this.shakeManager.setDuration(interactConfig.getDuration());
            this.shakeManager.setInterval(interactConfig.getInterval());
            this.shakeManager.setMaxOffsetX(interactConfig.getScaledMaxOffsetX());
            this.shakeManager.setThreshold(interactConfig.getThreshold());
            this.shakeManager.setMinOffsetX(interactConfig.getMinOffsetX());
            this.shakeManager.setMinOffsetY(interactConfig.getMinOffsetY());
            this.lottieView.setShakeManager(this.shakeManager);
        }
    }

    @Override
    public boolean setAttribute(int key, int value) {
        // The base class gets the first chance at every key; only keys it rejects are checked
        // here. For example, enterDurationId with 800 sets enterDuration to 800 ms and returns
        // true, while an unknown key returns false.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (key == this.actionTypeId) {
                this.actionType = value;
            } else if (key == this.enterDurationId) {
                this.enterDuration = (long) value;
            } else if (key == this.exitDurationId) {
                this.exitDuration = (long) value;
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        // Only shakeFrequency goes through Utils.dp2px here; the other float attributes are stored
        // as given.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (key == this.shakeSensitivityId) {
                this.shakeSensitivity = value;
            } else if (key == this.shakeDistance) {
                this.shakeDistance = value;
            } else if (key == this.shakeFrequencyId) {
                this.shakeFrequency = (float) Utils.dp2px(value);
            } else if (key == this.shakeDampingId) {
                this.shakeDamping = value;
            } else if (key == this.shakeThresholdId) {
                this.shakeThreshold = value;
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // For most keys only expression values (Utils.isEL) are handed to mViewCache for later
        // binding; a plain value is accepted and returns true but not stored, except for source.
        // The last argument of each put follows the overload that handles the key: 0 for int keys,
        // 1 for float keys, 2 for source.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (key == this.actionTypeId) {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, this.actionTypeId, value, 0);
                }
            } else if (key == this.sourceId) {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, this.sourceId, value, 2);
                } else {
                    this.source = value;
                }
            } else if (key == this.enterDurationId) {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, this.enterDurationId, value, 0);
                }
            } else if (key == this.exitDurationId) {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, this.exitDurationId, value, 0);
                }
            } else if (key == this.shakeSensitivityId) {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, this.shakeSensitivityId, value, 1);
                }
            } else if (key == this.textId) {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, this.textId, value, 1);
                }
            } else if (key == this.interactModelId) {
                this.interactModel = loadInteractModel(value);
                return ret;
            } else if (key == this.shakeThresholdId) {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, this.shakeThresholdId, value, 1);
                }
            } else if (key != this.shakeDampingId) {
                return ret;
            } else {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, this.shakeDampingId, value, 1);
                }
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setPXAttribute(int key, int value) {
        boolean ret = super.setPXAttribute(key, value);
        if (!ret) {
            if (key == this.shakeFrequencyId) {
                this.shakeFrequency = (float) value;
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            if (key == this.shakeFrequencyId) {
                this.shakeFrequency = (float) rp2px(value);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            if (key == this.shakeFrequencyId) {
                this.shakeFrequency = rp2px(value);
                ret = true;
            }
        }
        return ret;
    }

    private int getActionType() {
        return this.actionType;
    }

    public boolean isPlayable() {
        return AdItem.isDefaultTypeCode(this.actionType);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Always returns 0; nothing starts unless onParseValueFinished created a shake manager.
     */
    public int startShake() {
        if (this.shakeManager != null) {
            this.shakeManager.start();
        }
        return 0;
    }

    /**
     * Stays 0.0 until bindView has attached a GestureHandler, which happens only for slide types
     * with a companion view.
     */
    public double getGestureValue() {
        if (this.gestureHandler != null) {
            return this.gestureHandler.getSlideDistance();
        }
        return 0.0d;
    }

    public float getDownX() {
        return this.downX;
    }

    public float getDownY() {
        return this.downY;
    }

    public float getUpX() {
        return this.upX;
    }

    public int stopShake() {
        if (this.shakeManager != null) {
            this.shakeManager.stop();
        }
        return 0;
    }

    private SizeSpec loadInteractModel(String value) {
        return VafLayoutUtils.parseRectParam(this.mContext, value);
    }


    /**
     * A null data leaves the view untouched. Any exception during binding hides both this view and
     * viewBase (visibility 2). The file is loaded from the FileCache path for source, so it plays
     * only once the download has cached it.
     */
    public void bindView(final AdData data, ViewBase viewBase) {
        if (data == null) {
            return;
        }
        try {
            this.lottieView.loadAnimation(FileCache.getInstance().getImagePath(this.mContext.forViewConstruction(), this.source), this.source);

            // Type 7 plays the animation once; every other type, or a missing adData, loops.
            if (this.adData != null && this.adData.getType() == 7) {
                this.lottieView.loop(false);
            } else {
                this.lottieView.loop(true);
            }

            if (this.shakeManager != null) {
                // The ShakeView keeps the click listener held now, so a listener set after
                // bindView never reaches shake clicks; the same holds for the GestureHandler
                // below.
                this.shakeManager.setShakeView(new ShakeView(this.mContext.forViewConstruction(), this.shakeManager, this.lottieView, null, this, this.clickListener, false));
            }

            final TextDelegate textDelegate = new TextDelegate(lottieView);

            this.lottieView.setTextDelegate(textDelegate);

            // Text replacements given to the delegate are cached rather than recomputed on each
            // frame.
            textDelegate.setCacheText(true);
            lottieView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean result = true;
                    // For type 5, or type 3 on an ad whose type is not 2, the listener returns
                    // false so touches pass through unconsumed; every other case consumes the
                    // event.
                    if (actionTypeOf(LottieView.this) == 5 || (actionTypeOf(LottieView.this) == 3 && data.getAdType() != 2)) {
                        result = false;
                    } else {
                        // A new press resets the gesture path and seeds it with the down point, so
                        // slide distance is measured from this press.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            downX = event.getRawX();
                            downY = event.getRawY();
                            if (gestureHandlerOf(LottieView.this) != null) {
                                gestureHandlerOf(LottieView.this).reset();
                                gestureHandlerOf(LottieView.this).addPoint(new Pair<Float, Float>(downX, downY));
                            }
                        }

                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            float upRawX = event.getRawX();
                            float upRawY = event.getRawY();
                            upX = upRawX;
                            if (gestureHandlerOf(LottieView.this) != null) {
                                gestureHandlerOf(LottieView.this).addPoint(new Pair<Float, Float>(upRawX, upRawY));
                            }
                            // Straight-line distance from down to up above 24 px counts as a
                            // slide. Down (100,200), up (115,220) gives sqrt(225+400)=25, a slide;
                            // up (110,210) gives about 14.1, a tap.
                            if (Math.sqrt(Math.pow((double) (upRawX - downX), 2.0d) + Math.pow((double) (upRawY - downY), 2.0d)) > 24.0d) {
                                // A slide on a non-slide type is consumed and ignored.
                                if (!LottieView.this.isSlideType()) {
                                    return true;
                                }
                                if (gestureHandlerOf(LottieView.this) != null) {
                                    double slideValue = gestureHandlerOf(LottieView.this).getSlideDistance();
                                    // An invalid slide falls through to return true, so it is
                                    // consumed without a callback.
                                    if (gestureHandlerOf(LottieView.this).isSlideValid(slideValue)) {
                                        // Action types 1 and 2 report 1 to onSlideClick; all
                                        // others report -1.
                                        int actionType = (actionTypeOf(LottieView.this) == 1 || actionTypeOf(LottieView.this) == 2) ? 1 : -1;
                                        if (clickListenerOf(LottieView.this) != null) {
                                            clickListenerOf(LottieView.this).onSlideClick(LottieView.this, isAutoDL(), VafLayoutUtils.getActionParamString(LottieView.this), actionType, slideValue, (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                                        }
                                        return true;
                                    }
                                }
                            } else {
                                // Taps fire a click only for playable types; others are consumed
                                // silently.
                                if (!LottieView.this.isPlayable()) {
                                    return true;
                                }
                                // With a hot area set, a tap must lie within scaledY to
                                // scaledY+scaledHeight and scaledX to scaledX+scaledWidth, and
                                // inside the measured size. With scaledX 10 and scaledWidth 50, px
                                // 40 passes and px 70 is dropped.
                                if (interactModelOf(LottieView.this) != null) {
                                    float px = event.getX();
                                    float py = event.getY();
                                    // ignore taps outside the configured hot area
                                    if (py < interactModelOf(LottieView.this).scaledY() || py > ((float) getComMeasuredHeight())) {
                                        return true;
                                    }
                                    if (py > interactModelOf(LottieView.this).scaledHeight() + interactModelOf(LottieView.this).scaledY()) {
                                        return true;
                                    }
                                    if (px < interactModelOf(LottieView.this).scaledX() || px > ((float) getComMeasuredWidth())) {
                                        return true;
                                    }
                                    if (px > interactModelOf(LottieView.this).scaledWidth() + interactModelOf(LottieView.this).scaledX()) {
                                        return true;
                                    }
                                }
                                if (clickListenerOf(LottieView.this) != null) {
                                    clickListenerOf(LottieView.this).onViewClick(LottieView.this, isAutoDL(), VafLayoutUtils.getActionParamString(LottieView.this), (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                                }
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            // Move points feed the gesture path, so getSlideDistance reflects the
                            // whole drag, not just its ends.
                            float moveRawX = event.getRawX();
                            float moveRawY = event.getRawY();
                            if (gestureHandlerOf(LottieView.this) != null) {
                                gestureHandlerOf(LottieView.this).addPoint(new Pair<Float, Float>(moveRawX, moveRawY));
                            }
                        }
                    }
                    return result;
                }
            });
            if (this.isSlideType()) {
                if (viewBase != null) {
                    View nativeView = viewBase.getNativeView();
                    // The handler listens on the companion view's native view, not on the
                    // animation view, and reports clicks through the listener held now.
                    GestureHandler gestureHandler = new GestureHandler(this, nativeView, data);

                    gestureHandler.setAutoDownload(isAutoDL());
                    gestureHandler.setActionParam(VafLayoutUtils.getActionParamString(this));
                    gestureHandler.setActionType(actionType);

                    if (adData != null) {
                        InteractConfig interactConfig = adData.getStyleConfig();
                        if (interactConfig != null) {
                            // The slide threshold is the max Y offset (shakeFrequency) times the
                            // scale factor; the default 10 with scale 2 gives 20.
                            float max = interactConfig.getMaxOffsetY() * this.mScaleFactor;
                            gestureHandler.setSlideThreshold(max);
                        }
                    }

                    if (nativeView != null) {
                        nativeView.setOnTouchListener(gestureHandler);
                    }

                    gestureHandler.setClickListener(this.clickListener);
                    this.gestureHandler = gestureHandler;
                } else {
                    // A slide type with no companion view is hidden, since it has no surface for
                    // the gesture handler.
                    setVisibility(2);
                }
            }
            // For non-slide types the companion view is hidden, so it is shown only as a slide
            // surface.
            if (!isSlideType() && viewBase != null) {
                viewBase.setVisibility(2);
            }
            // Reached only when binding succeeded; the ad data is muted.
            data.setMute(true);

        } catch (Exception e) {
            if (viewBase != null) {
                viewBase.setVisibility(2);
            }
            setVisibility(2);
        }
    }

    public boolean isPlayableOrSlide() {
        return isPlayable() || isSlideType();
    }

    /**
     * These static accessors let the anonymous listener and download task read the current field
     * values at event time.
     */
    public static AdItem adDataOf(LottieView o) {
        return o.adData;
    }

    public static int actionTypeOf(LottieView o) {
        return o.getActionType();
    }

    public static GestureHandler gestureHandlerOf(LottieView o) {
        return o.gestureHandler;
    }

    public static ClickListener clickListenerOf(LottieView o) {
        return o.clickListener;
    }

    public static SizeSpec interactModelOf(LottieView o) {
        return o.interactModel;
    }

    /**
     * Creates a LottieView bound to the given context and cache.
     */
    public static class Builder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new LottieView(context, cache);
        }
    }
}
