/*
 * Builds a horizontal strip of an icon and a framed two-line label, both drawn from asset bitmaps,
 * and passes taps to a DownloadListener2. onTouchEvent records where a touch ended so the click
 * listener can wrap those coordinates in a CLICK AdInfo. updateAppInfo either fills the label with
 * a title from the ad's native config or hides it.
 */
package com.vivo.mobilead.unified.base.view.appinfo;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.DownloadListener2;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdJumpHelper;
import com.vivo.mobilead.util.AssetImageUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;

public class AppInfoView extends LinearLayout implements S4View {

    private ImageView iconView;
    private ViewGroup textContainer;
    private TextView titleView;
    private String sourceLabel = StringDecoder.decode(new byte[]{}, 232);

    private String defaultText =  StringDecoder.decode(new byte[]{}, 8);
    private String suffixText = EncryptedStringDecoder.decode(new byte[]{}, 147);

    private DownloadListener2 downloadListener;
    /**
     * Raw and view-relative positions of the last ACTION_UP; they stay zero until a touch ends on
     * this view.
     */
    private float rawX, rawY, localX, localY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The fields are stored before calling super because the click that super.onTouchEvent
        // triggers on ACTION_UP reads them in the listener.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = event.getRawX();
            rawY = event.getRawY();

            localX = event.getX();
            localY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    public AppInfoView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor also lands here. The chained three-argument call installs the
     * click listener first. Then the 52 by 60 dp icon and a frame of content width and 60 dp
     * height are added left to right.
     */
    public AppInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        setOrientation(HORIZONTAL);
        iconView = new ImageView(context);
        iconView.setBackground(new BitmapDrawable(context.getResources(), AssetImageUtils.loadBitmap(context, StringDecoder.decode(new byte[]{}, 213))));

        LayoutParams iconViewLP = new LayoutParams(DensityUtils.dip2px(context, 52), DensityUtils.dip2px(context, 60));
        addView(iconView, iconViewLP);

        textContainer = new FrameLayout(context);
        textContainer.setPadding(0, 0, DensityUtils.dp2px(context, 6), 0);
        textContainer.setBackground(new BitmapDrawable(context.getResources(),AssetImageUtils.loadBitmap(context, StringDecoder.decode(new byte[]{}, 19))));

        LayoutParams containerLP = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 60));
        addView(textContainer, containerLP);


        titleView = new TextView(context);
        titleView.setTextColor(ColorUtils.parseColor(EncryptedStringDecoder.decode(new byte[]{}, 136)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setMaxWidth(DensityUtils.dp2px(context, 36));
        titleView.setLines(2);

        FrameLayout.LayoutParams titleLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        titleLP.gravity = Gravity.CENTER;
        textContainer.addView(titleView, titleLP);

    }

    /**
     * This constructor attaches only the click listener; the child views come from the
     * two-argument constructor.
     */
    public AppInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps are ignored until a listener is set. The recorded floats are truncated to
                // int, so a raw X of 120.7 is sent as 120, along with the tapped view.
                if (downloadListener != null) {
                    AdInfo adInfo = AdInfo.create((int) rawX, (int) rawY, (int) localX, (int) localY, true, AdRequestListener.CLICK);
                    adInfo = adInfo.setView(v);
                    downloadListener.onClick(v, adInfo);
                }
            }
        });
    }

    public void setDownloadListener(DownloadListener2 downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * A title shows only if every check passes: the device check, a non-null model, a type that is
     * not image, GIF or preload, the download config's package not installed, and the native
     * config passing the AdDisplayUtils check and being non-null. Otherwise the title stays empty,
     * which hides both the frame and the label.
     */
    public void updateAppInfo(AdData adModel, Context context) {
        if (SystemUtils.isVivoPhone()) {
            if (adModel != null) {
                boolean isInstalled = false;
                // Image and GIF models skip the install lookup; a missing download config is
                // looked up with an empty package name.
                if (!adModel.isImageType() && !adModel.isGifType()) {
                    AdInfo2 adInfo = adModel.getDownloadConfig();
                    isInstalled = AdJumpHelper.isPackageInstalled(context, adInfo == null ? "" : adInfo.getPackageName());
                }
                String title = "";
                if (!isInstalled && !adModel.isImageType() && !adModel.isGifType() && !adModel.isPreloadType()) {
                    AdConfig adConfig = adModel.getNativeConfig();
                    if (AdDisplayUtils.isVivoAdPhone(adConfig) && adConfig != null) {
                        title = adConfig.getExtraString();
                    }
                }

                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                } else {
                    textContainer.setVisibility(GONE);
                    titleView.setVisibility(GONE);
                }

            } else {
                textContainer.setVisibility(GONE);
                titleView.setVisibility(GONE);
            }
        } else {
            textContainer.setVisibility(GONE);
            titleView.setVisibility(GONE);
        }
    }


    /**
     * ScaleType governs the ImageView's image drawable, while the constructor sets the asset
     * bitmap as the background.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        iconView.setScaleType(scaleType);
    }
}
