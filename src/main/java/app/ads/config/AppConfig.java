/*
 * Loads one shared set of launch and splash settings and builds the splash view from them.
 * loadConfig runs once per instance: it reads an XML document from the app's assets (plain or
 * doubly Base64-encoded) and copies each top-level element's text into configMap. It then fills
 * the typed fields through getSettingOr and the parse*Or helpers, so a missing or empty key keeps
 * the field's current value or a fixed default. buildBannerView reads those fields through
 * getInstance() to build the background, the padded info lines, the optional icon and a corner-tap
 * handler. It records screenWidth and screenHeight first, which buildIconParams needs.
 * applyFullscreen, applyCutoutMode and hideSystemUi change an activity's window according to the
 * same flags.
 */
package app.ads.config;

import app.debug.panel.HiddenMenu;
import app.ui.DensityUtils;
import app.assets.loader.AssetLoader;
import app.assets.loader.Base64Codec;
import app.sdk.core.common.util.CommonUtils;
import app.assets.loader.Logger;
import app.bootstrap.AppSdkManager;
import app.net.sign.RemoteConfig;
import app.settings.AppSettings;
import ui.util.AutoSizeTextView;
import ui.util.LayoutUtils;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.ArrayMap;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.config.ConfigUtils;
import com.jh.qhdzz.vivo.R;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Most methods read settings through getInstance() rather than through this, so they assume the
 * object they run on is the shared instance that loadConfig filled.
 */
public class AppConfig {
    /**
     * Created on first use by getInstance. Because the field is public, other code can also
     * replace it.
     */
    public static AppConfig instance;
    public String appTitle;
    public String subtitle;
    public String footerText;
    public String linkUrl;
    public String[] tags;
    public boolean forceShow;
    /**
     * Null until buildBannerView stores the screen size. buildIconParams unboxes it, so it must
     * not run before a banner has been built.
     */
    public Integer screenHeight;
    public String assetName;
    public List<String> lines;
    public String hint;
    public int retryCount;
    public String tipText;
    /**
     * Null until buildBannerView stores the screen size. buildIconParams unboxes it, so it must
     * not run before a banner has been built.
     */
    public Integer screenWidth;
    /**
     * Bottom margin of the info block, in pixels. -1 (the loadConfig default) tells
     * buildBannerView to use 30dp instead.
     */
    public int bottomMargin;
    /**
     * loadConfig sets this to 0 when the configured value matches one fixed string, ignoring case,
     * and to 1 otherwise, including when the key is absent.
     */
    public int displayMode;
    public int maxRetry;
    public String appName;
    public String contactInfo;
    public int iconStyle;
    /**
     * Colour as an ARGB int, parsed from hex by parseHexOr. loadConfig defaults it to -16777216,
     * opaque black.
     */
    public int textColor;
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ArrayMap<String, String> configMap = new ArrayMap<>();
    public boolean configSwitch = false;
    public boolean primarySwitch = true;
    public boolean secondarySwitch = true;
    public boolean extraSwitch = true;
    public boolean viewDisabled = false;
    public boolean optionalSwitch = false;
    public boolean cutoutEnabled = true;
    public boolean channelSwitch = false;
    public boolean fullscreen = true;
    /**
     * loadConfig keeps this 1000 when the key is missing, because it passes the current value as
     * the default.
     */
    public int timeoutMs = 1000;
    public boolean showInfo = false;
    public boolean showHeader = true;
    /**
     * Set before the config is read, so a load that fails or throws is not tried again on this
     * instance.
     */
    public boolean loaded = false;
    public boolean featureSwitch = false;
    public String extraText = "";
    public String noticeText = "";
    public boolean auxSwitch = false;
    public boolean reserveSwitch = false;
    public boolean backupSwitch = false;
    public String extraTag = "";
    // the minors' pay limit (QuotaManager); the local config names no switch for it
    public boolean limitEnabled = false;
    /**
     * Written by setReservedLevel, not by a setter of its own name.
     */
    public int styleType;
    public boolean updateShown;

    /**
     * Builds an Intent from a decoded action string and the parsed URI, then starts it from the
     * activity. With a null activity nothing is started. If no app can handle the Intent,
     * startActivity throws ActivityNotFoundException, and nothing here catches it.
     */
    public static void openUrl(Activity activity, String s) {
        Uri uri = Uri.parse(s);
        String action = StringDecoder.decode(new byte[]{}, 164);
        Intent intent = new Intent(action, uri);
        intent.setData(Uri.parse(s));
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    public static void openLink(Activity activity, String s) {
        openUrl(activity, s);
    }

    /**
     * Lazy creation with no locking, so the instance is created by whichever thread calls this
     * first.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Stores the list as given, without copying it, and logs its contents.
     */
    public void setLines(List<String> list) {
        lines = list;
        Logger.logList(list);
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Discards its argument, so the value loadConfig passes here is only kept in configMap.
     */
    public void setExtraValue(String s) {}

    public void setTags(String[] ss) {
        tags = ss;
    }

    /**
     * Returns the mapped value only when the key exists and its value is non-null. Below KitKat it
     * always returns the fallback. An empty value is returned as "", not as the fallback, and the
     * parse*Or helpers then treat "" as missing.
     */
    public final String getSettingOr(String s, String s1) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getConfigMap().containsKey(s) && getConfigMap().get(s) != null) {
            return getConfigMap().get(s);
        }
        return s1;
    }

    /**
     * An empty property falls back to the remote cache mode. A non-empty value that is not a
     * number makes Integer.parseInt throw NumberFormatException to the caller.
     */
    public int getIconType() {
        String s = ConfigUtils.getProperty(EncryptedStringDecoder.decryptString(new byte[]{}, 83));
        return TextUtils.isEmpty(s) ? RemoteConfig.obtain().getCacheMode()
                : Integer.parseInt(s);
    }

    public String getAppName() {
        return appName;
    }

    public void setExtraSwitch(boolean enabled) {
        extraSwitch = enabled;
    }

    public void setConfigSwitch(boolean enabled) {
        configSwitch = enabled;
    }

    /**
     * Makes the tail of s clickable, from eight characters past the first occurrence of a decoded
     * marker to the end. For example, a marker at index 10 of a 30-character string gives a span
     * of 18..30. Without the marker, indexOf returns -1 and the span starts at 7. A start past
     * s.length() makes setSpan throw. The LinkMovementMethod is required for the span to receive
     * clicks.
     */
    public final void applyLinkSpan(AutoSizeTextView textView, String s, String s1, int i) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(s);
        LinkSpan linkSpan = new LinkSpan(this, s1, i);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        builder.setSpan(linkSpan,
                s.indexOf(StringDecoder.decode(new byte[]{}, 75)) + 8, s.length(), 0);
        textView.setText(builder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Shows s as stacked lines in a modal dialog. Back and outside touches cannot cancel it; only
     * the close button dismisses it.
     */
    public void showNoticeDialog(Context context, String s) {
        Logger.log(EncryptedStringDecoder.decryptString(new byte[]{}, 18),
                EncryptedStringDecoder.decryptString(new byte[]{}, 232));
        Dialog dialog = new Dialog(context, R.style.notice_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_notice, null);
        ((TextView) view.findViewById(R.id.notice_title)).setText(context.getResources().getString(R.string.notice_title));
        LayoutUtils.addTextLines(s, (LinearLayout) view.findViewById(R.id.notice_content));
        ((TextView) view.findViewById(R.id.notice_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                ObjectAnimator.ofFloat(clicked, View.ALPHA, 0.0F, 1.0F, 300.0F).start();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        // The size is set after show(), so it overrides the window's default layout. Width is 80%
        // of the display width: 1080 px gives 864 px. Height wraps the content.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    public void setChannelSwitch(boolean channelSwitch) {
        this.channelSwitch = channelSwitch;
    }

    public void setSubtitle(String s) {
        subtitle = s;
    }

    public String[] getTags() {
        return tags;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setAuxSwitch(boolean enabled) {
        auxSwitch = enabled;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    /**
     * Parses through Long so that eight-digit ARGB values fit. The cast keeps the low 32 bits:
     * "FFFF0000" gives 4294901760, which becomes -65536 (opaque red). An empty string returns i.
     * Text that is not hex throws NumberFormatException.
     */
    public final int parseHexOr(String s, int i) {
        return !TextUtils.isEmpty(s) ? (int) Long.parseLong(s, 16) : i;
    }

    public void setViewDisabled(boolean disabled) {
        viewDisabled = disabled;
    }

    // Places the icon at the configured "x,y" percent position, or below the info lines when none is set
    public final void addIconView(FrameLayout frameLayout, LinearLayout linearLayout, ImageView imageView, int width, int height) {
        // The value is expected as two digit-only parts joined by a decoded separator, read as x
        // and y percents of the screen.
        String s = getInstance().getConfigValue(EncryptedStringDecoder.decryptString(new byte[]{}, 202));
        int xPercent = 0;
        int yPercent = 0;
        boolean positioned;
        if (!TextUtils.isEmpty(s)) {
            String[] ss = s.split(StringDecoder.decode(new byte[]{}, 183));
            // TextUtils.isDigitsOnly returns true for an empty part, so an input like ",5" reaches
            // parseInt(""). That throws, and the catch below turns it into the unpositioned case.
            // An overlong digit string is handled the same way.
            if (ss.length == 2 && TextUtils.isDigitsOnly(ss[0]) && TextUtils.isDigitsOnly(ss[1])) {
                try {
                    xPercent = Integer.parseInt(ss[0]);
                    yPercent = Integer.parseInt(ss[1]);
                    positioned = true;
                } catch (Exception e) {
                    String message = EncryptedStringDecoder.decryptString(new byte[]{}, 206) + e;
                    Logger.log(StringDecoder.decode(new byte[]{}, 102), message);
                    positioned = false;
                }
            } else {
                positioned = false;
            }
        } else {
            positioned = false;
        }
        // A valid position with no frame container still falls back to the linear placement.
        if (positioned && frameLayout != null) {
            Logger.log(StringDecoder.decode(new byte[]{}, 192),
                    StringDecoder.decode(new byte[]{}, 31));
            frameLayout.addView(imageView, buildIconParams(xPercent, yPercent, width, height));
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // The 20dp margin uses the SDK manager's shared context, not the context of the views
            // passed in.
            params.bottomMargin = DensityUtils.dpToPx(AppSdkManager.getSharedInstance().getContext(), 20.0F);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            linearLayout.addView(imageView, params);
        }
    }

    public void setBackupSwitch(boolean backupSwitch) {
        this.backupSwitch = backupSwitch;
    }

    public void setExtraText(String s) {
        extraText = s;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public boolean isForceShow() {
        return forceShow;
    }

    public void setTipText(String s) {
        tipText = s;
    }

    /**
     * Returns "" for an absent key or a null map. A key stored with a null value returns null.
     */
    public String getConfigValue(String s) {
        ArrayMap<String, String> map = configMap;
        if (map != null && map.containsKey(s)) {
            return configMap.get(s);
        }
        return "";
    }

    // The game's main activity: the one the app's launcher starts, by class name.
    public String getMainActivityName() {
        Context context = AppSdkManager.getSharedInstance().getContext();
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // this method then returns "".
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName();
    }

    public boolean isLimitEnabled() {
        return limitEnabled;
    }

    // The orientation the popups take: the game's, as its activity on top asks for it.
    public int getScreenOrientation() {
        Activity top = AppSdkManager.getSharedInstance().getTopActivity();
        return top == null ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : top.getRequestedOrientation();
    }

    // The account the agreement names (the debug INI's account id), or "".
    public String getAccountId() {
        return Utils.accountId == null ? "" : Utils.accountId;
    }

    public void setUpdateShown(boolean shown) {
        updateShown = shown;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setTimeoutMs(int i) {
        timeoutMs = i;
    }

    /**
     * Lays the content out under the bars and hides both the status and navigation bars.
     * IMMERSIVE_STICKY brings the bars back only briefly after a swipe. Below KitKat it does
     * nothing.
     */
    public void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    // Pads the text on both sides so that it lines up with the reference text
    public final Pair<AutoSizeTextView, String> createCenteredText(Context context, String s,
            String s1, int i) {
        // The view is not added to any parent here. The runnable posted below makes it visible 100
        // ms after posting.
        AutoSizeTextView textView = new AutoSizeTextView(context);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(android.R.color.black));
        textView.setmMaxTextSize(DensityUtils.dpToPx(context, 14.0F));
        textView.setmMinTextSize(DensityUtils.dpToPx(context, 8.0F));
        textView.setmMargin(DensityUtils.dpToPx(context, 6.0F));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, i);
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.setVisibility(View.VISIBLE);
            }
        }, 100L);
        // An empty or null s is returned unchanged, with no padding.
        if (!TextUtils.isEmpty(s)) {
            int length = s.length();
            float width = 0.0F;
            // ASCII letters and digits count as half width
            while (--length >= 0) {
                char charAt = s.charAt(length);
                if (!Character.isDigit(charAt) && (charAt < 'A' || charAt > 'Z') && (charAt < 'a' || charAt > 'z')) {
                    width += 1.0F;
                    continue;
                }
                width = (float) (width + 0.5);
            }
            // s1 counts by plain length, while s counts by weighted width. Example: s = "ab中"
            // weighs 0.5 + 0.5 + 1 = 2.0. With s1 of length 10, count = (10 - 2) / 2 + 1 = 5, so
            // five pad strings go on each side.
            if (s1.length() > width) {
                int count = (int) ((s1.length() - width) / 2.0F + 1.0F);
                if (count > 0) {
                    StringBuffer buffer = new StringBuffer();
                    for (int j = 0; j < count; j++) {
                        buffer.append(EncryptedStringDecoder.decryptString(new byte[]{},
                                141));
                    }
                    s = buffer.toString() + s + buffer.toString();
                }
            }
        }
        // The padded text is only returned, never set on the view, so the caller decides what text
        // to show.
        return new Pair<>(textView, s);
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTipText() {
        return tipText;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setExtraTag(String s) {
        extraTag = s;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public void setNoticeText(String s) {
        noticeText = s;
    }

    public boolean isAuxSwitch() {
        return auxSwitch;
    }

    /**
     * Reads the message from the remote config on each call, so the result can change after a
     * remote refresh.
     */
    public String getMessageText() {
        return RemoteConfig.obtain().getMessage();
    }

    public void setIconStyle(int iconStyle) {
        this.iconStyle = iconStyle;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Empty or null returns i. Non-numeric text throws NumberFormatException. Inside loadConfig
     * that skips every setting after it, because the outer catch is reached.
     */
    public final int parseIntOr(String s, int i) {
        if (!TextUtils.isEmpty(s)) {
            return Integer.parseInt(s);
        }
        return i;
    }

    public void setCutoutEnabled(boolean cutoutEnabled) {
        this.cutoutEnabled = cutoutEnabled;
    }

    /**
     * Sets the fullscreen flag first, then optionally the cutout mode, then hides the system bars.
     * Nothing happens when fullscreen is false.
     */
    public void applyFullscreen(Activity activity) {
        if (getInstance().isFullscreen()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getInstance().isCutoutEnabled()) {
                applyCutoutMode(activity);
            }
            hideSystemUi(activity);
        }
    }

    public boolean isChannelSwitch() {
        return channelSwitch;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setShowInfo(boolean show) {
        showInfo = show;
    }

    public String getHint() {
        return hint;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setReservedFlag(boolean reservedFlag) {}

    /**
     * Only "true", in any case, gives true. Any other non-empty text, such as "yes" or "1", gives
     * false rather than the default.
     */
    public final boolean parseBoolOr(String s, boolean defaultValue) {
        if (!TextUtils.isEmpty(s)) {
            return Boolean.parseBoolean(s);
        }
        return defaultValue;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public boolean isFeatureSwitch() {
        return featureSwitch;
    }

    public void setLinkUrl(String s) {
        linkUrl = s;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setAppTitle(String s) {
        appTitle = s;
    }

    // Converts percent positions into margins, clamped to the screen edges
    public final FrameLayout.LayoutParams buildIconParams(int xPercent, int yPercent, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        String s = EncryptedStringDecoder.decryptString(new byte[]{}, 244) + width
                + StringDecoder.decode(new byte[]{}, 231) + height;
        Logger.log(EncryptedStringDecoder.decryptString(new byte[]{}, 62), s);
        // The icon's height as a percent of the screen decides the case. With height 150 and
        // screenHeight 1500 that is 10. y = 5 (below 10) pins the icon to the top. y = 95 (at
        // least 90) pins it to the bottom at 1350. y = 50 gives (50 - 5) / 100 * 1500 = 675, which
        // centres the icon on the 50% line.
        float heightPercent = (float) (height * 1.0 / screenHeight.intValue() * 100.0);
        float y = yPercent;
        if (y < heightPercent) {
            params.topMargin = 0;
            Logger.log(EncryptedStringDecoder.decryptString(new byte[]{}, 80),
                    EncryptedStringDecoder.decryptString(new byte[]{}, 206));
        } else {
            String message;
            String tag;
            if (y >= 100.0F - heightPercent) {
                params.topMargin = screenHeight.intValue() - height;
                message = EncryptedStringDecoder.decryptString(new byte[]{}, 224) + params.topMargin;
                tag = EncryptedStringDecoder.decryptString(new byte[]{}, 252);
            } else {
                params.topMargin = (int) ((y - heightPercent / 2.0F) / 100.0F * screenHeight.intValue());
                message = StringDecoder.decode(new byte[]{}, 135) + params.topMargin;
                tag = EncryptedStringDecoder.decryptString(new byte[]{}, 135);
            }
            Logger.log(tag, message);
        }
        // The same rule applies horizontally. Width 100 on a 1000-pixel screen is 10%. x = 30
        // gives a left margin of (30 - 5) / 100 * 1000 = 250. x = 95 gives 900, flush with the
        // right edge.
        float widthPercent = (float) (width * 1.0 / screenWidth.intValue() * 100.0);
        float x = xPercent;
        if (x < widthPercent) {
            params.leftMargin = 0;
            Logger.log(StringDecoder.decode(new byte[]{}, 106),
                    EncryptedStringDecoder.decryptString(new byte[]{}, 209));
        } else {
            String message;
            String tag;
            if (x >= 100.0F - widthPercent) {
                params.leftMargin = screenWidth.intValue() - width;
                message = EncryptedStringDecoder.decryptString(new byte[]{}, 159) + params.leftMargin;
                tag = StringDecoder.decode(new byte[]{}, 246);
            } else {
                params.leftMargin = (int) ((x - widthPercent / 2.0F) / 100.0F * screenWidth.intValue());
                message = EncryptedStringDecoder.decryptString(new byte[]{}, 187) + params.leftMargin;
                tag = StringDecoder.decode(new byte[]{}, 108);
            }
            Logger.log(tag, message);
        }
        return params;
    }

    /**
     * Three cases. A true viewDisabled argument gives a black, full-size ImageView. Otherwise,
     * when the config's viewDisabled is set, it returns null. Otherwise it inflates a splash
     * layout. The screen size is stored first, because addIconView's positioning depends on it.
     */
    public View buildBannerView(Context context, boolean viewDisabled, boolean showIcon) {
        Pair pair = LayoutUtils.getScreenSize(context);
        this.screenWidth = (Integer) pair.first;
        this.screenHeight = (Integer) pair.second;
        String s = StringDecoder.decode(new byte[]{},
                202) + this.screenWidth + EncryptedStringDecoder.decryptString(new byte[]{}, 120) + this.screenHeight;
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 32), s);
        View view;
        if (viewDisabled) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(context);
            view = imageView;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            imageView.setBackgroundColor(Color.BLACK);
        } else if (!getInstance().isViewDisabled()) {
            // Scale values that are not recognised keep FIT_XY.
            String scaleMode = CommonUtils.readValue(context,
                    EncryptedStringDecoder.decryptString(new byte[]{}, 60));
            ImageView.ScaleType type = ImageView.ScaleType.FIT_XY;
            if (scaleMode.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 153))) {
                type = ImageView.ScaleType.FIT_CENTER;
            } else if (scaleMode.equals(StringDecoder.decode(new byte[]{}, 171))) {
                type = ImageView.ScaleType.FIT_XY;
            } else if (scaleMode.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 77))) {
                type = ImageView.ScaleType.CENTER_CROP;
            }
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            // Looks up a layout by name at runtime. When the app defines it, that layout is used
            // as-is, and none of the image, info-line or version setup below runs on it.
            int identifier = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 72),
                    StringDecoder.decode(new byte[]{}, 43),
                    packageName);
            if (identifier > 0) {
                view = View.inflate(context, identifier, null);
            } else {
                view = View.inflate(context, R.layout.splash_view, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.splash_image);
                imageView.setScaleType(type);
                // FIT_XY also forces the image to fill its parent, so the stretch covers the whole
                // screen.
                if (type == ImageView.ScaleType.FIT_XY) {
                    imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                // A configured asset name wins over the built-in drawables. An IOException only
                // logs and leaves the image empty.
                if (!TextUtils.isEmpty(getInstance().getAssetName())) {
                    try {
                        InputStream stream = context.getAssets().open(getInstance().getAssetName());
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                        imageView.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
                    int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
                    String sizeText = StringDecoder.decode(new byte[]{}, 190)
                            + widthPixels
                            + EncryptedStringDecoder.decryptString(new byte[]{}, 123)
                            + heightPixels;
                    Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 9),
                            sizeText);
                    // The ratio is the short side over the long side, so orientation does not
                    // matter. 1080x1920 gives about 0.56, which selects splash_tall. 1800x2000
                    // gives 0.9, which selects splash_normal.
                    double ratio;
                    if (widthPixels < heightPixels) {
                        ratio = CommonUtils.divideDouble(widthPixels, heightPixels, 1);
                    } else {
                        ratio = CommonUtils.divideDouble(heightPixels, widthPixels, 1);
                    }
                    String ratioText = StringDecoder.decode(new byte[]{},
                            91) + ratio;
                    Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 25),
                            ratioText);
                    int imageRes;
                    if (ratio < 0.8) {
                        imageRes = R.drawable.splash_tall;
                    } else {
                        imageRes = R.drawable.splash_normal;
                    }
                    if (imageRes > 0) {
                        imageView.setImageResource(imageRes);
                    }
                }
                LinearLayout layout = (LinearLayout) view.findViewById(R.id.info_container);
                int sideMargin = DensityUtils.dpToPx(context, 6.0F);
                int defaultBottomMargin = DensityUtils.dpToPx(context, 30.0F);
                // 14sp in landscape, 12sp otherwise.
                int textSize = 12;
                int orientation = context.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    textSize = 14;
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    textSize = 12;
                }
                // Without showInfo, the info container keeps whatever the inflated layout put in
                // it.
                if (getInstance().isShowInfo()) {
                    // Any value other than -1 is used directly as a pixel margin, so 0 puts the
                    // block flush with the bottom.
                    if (getInstance().getBottomMargin() != -1) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
                        layoutParams.setMargins(sideMargin, 0, sideMargin, getInstance().getBottomMargin());
                        layout.setLayoutParams(layoutParams);
                    } else {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
                        layoutParams.setMargins(sideMargin, 0, sideMargin, defaultBottomMargin);
                        layout.setLayoutParams(layoutParams);
                    }
                    TextView headerView = new TextView(context);
                    headerView.setMaxLines(1);
                    headerView.setGravity(Gravity.CENTER);
                    headerView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    headerView.setTextColor(context.getResources().getColor(android.R.color.black));
                    headerView.setText(context.getResources().getString(R.string.info_header));
                    headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                    // The first two lines start GONE and are made visible 100 ms after posting.
                    // The other lines start visible.
                    AutoSizeTextView firstLine = new AutoSizeTextView(context);
                    firstLine.setMaxLines(1);
                    firstLine.setGravity(Gravity.CENTER);
                    firstLine.setTextColor(context.getResources().getColor(android.R.color.black));
                    firstLine.setmMaxTextSize(DensityUtils.dpToPx(context, 14.0F));
                    firstLine.setmMinTextSize(DensityUtils.dpToPx(context, 8.0F));
                    firstLine.setmMargin(DensityUtils.dpToPx(context, 6.0F));
                    firstLine.setVisibility(View.GONE);
                    float f = textSize;
                    firstLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, f);
                    firstLine.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            firstLine.setVisibility(View.VISIBLE);
                        }
                    }, 100L);
                    AutoSizeTextView secondLine = new AutoSizeTextView(context);
                    secondLine.setMaxLines(1);
                    secondLine.setGravity(Gravity.CENTER);
                    secondLine.setTextColor(context.getResources().getColor(android.R.color.black));
                    secondLine.setmMaxTextSize(DensityUtils.dpToPx(context, 14.0F));
                    secondLine.setmMinTextSize(DensityUtils.dpToPx(context, 8.0F));
                    secondLine.setmMargin(DensityUtils.dpToPx(context, 6.0F));
                    secondLine.setVisibility(View.GONE);
                    secondLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, f);
                    secondLine.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            secondLine.setVisibility(View.VISIBLE);
                        }
                    }, 100L);
                    AutoSizeTextView nameLine = new AutoSizeTextView(context);
                    nameLine.setMaxLines(1);
                    nameLine.setGravity(Gravity.CENTER);
                    nameLine.setTextColor(context.getResources().getColor(android.R.color.black));
                    nameLine.setmMaxTextSize(DensityUtils.dpToPx(context, 14.0F));
                    nameLine.setmMinTextSize(DensityUtils.dpToPx(context, 8.0F));
                    nameLine.setmMargin(DensityUtils.dpToPx(context, 6.0F));
                    nameLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, f);
                    nameLine.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nameLine.setVisibility(View.VISIBLE);
                        }
                    }, 100L);
                    AutoSizeTextView footerLine = new AutoSizeTextView(context);
                    footerLine.setMaxLines(1);
                    footerLine.setGravity(Gravity.CENTER);
                    footerLine.setTextColor(context.getResources().getColor(android.R.color.black));
                    footerLine.setmMaxTextSize(DensityUtils.dpToPx(context, 14.0F));
                    footerLine.setmMinTextSize(DensityUtils.dpToPx(context, 8.0F));
                    footerLine.setmMargin(DensityUtils.dpToPx(context, 6.0F));
                    footerLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, f);
                    footerLine.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            footerLine.setVisibility(View.VISIBLE);
                        }
                    }, 100L);
                    AutoSizeTextView hintLine = new AutoSizeTextView(context);
                    hintLine.setMaxLines(1);
                    hintLine.setGravity(Gravity.CENTER);
                    hintLine.setTextColor(context.getResources().getColor(android.R.color.black));
                    hintLine.setmMaxTextSize(DensityUtils.dpToPx(context, 14.0F));
                    hintLine.setmMinTextSize(DensityUtils.dpToPx(context, 8.0F));
                    hintLine.setmMargin(DensityUtils.dpToPx(context, 6.0F));
                    hintLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, f);
                    hintLine.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hintLine.setVisibility(View.VISIBLE);
                        }
                    }, 100L);
                    AutoSizeTextView titleLine = new AutoSizeTextView(context);
                    titleLine.setMaxLines(1);
                    titleLine.setGravity(Gravity.CENTER);
                    titleLine.setTextColor(context.getResources().getColor(android.R.color.black));
                    titleLine.setmMaxTextSize(DensityUtils.dpToPx(context, 14.0F));
                    titleLine.setmMinTextSize(DensityUtils.dpToPx(context, 8.0F));
                    titleLine.setmMargin(DensityUtils.dpToPx(context, 6.0F));
                    titleLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, f);
                    titleLine.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            titleLine.setVisibility(View.VISIBLE);
                        }
                    }, 100L);
                    // This string's length is the reference every padded line below is measured
                    // against.
                    String string = context.getResources().getString(R.string.info_line_one);
                    firstLine.setText(string);
                    secondLine.setText(R.string.info_line_two);
                    String nameText = getInstance().getAppName()
                            + EncryptedStringDecoder.decryptString(new byte[]{}, 201)
                            + getInstance().getContactInfo();
                    // Uses the same width-weighting and padding as createCenteredText: letters and
                    // digits weigh 0.5, other characters 1, padding (gap / 2 + 1) on each side.
                    if (!TextUtils.isEmpty(nameText)) {
                        int length = nameText.length();
                        float width = 0.0F;
                        while (--length >= 0) {
                            char charAt = nameText.charAt(length);
                            if (!Character.isDigit(charAt)
                                    && ((charAt < 'A' || charAt > 'Z') && (charAt < 'a' || charAt > 'z'))) {
                                width += 1.0F;
                                continue;
                            }
                            width = (float) (width + 0.5);
                        }
                        if (string.length() > width) {
                            int count = (int) ((string.length() - width) / 2.0F + 1.0F);
                            if (count > 0) {
                                StringBuffer buffer = new StringBuffer();
                                for (int j = 0; j < count; j++) {
                                    buffer.append(EncryptedStringDecoder.decryptString(new byte[]{}, 87));
                                }
                                nameText = buffer.toString() + nameText + buffer.toString();
                            }
                        }
                        nameLine.setText(nameText);
                    }
                    String footerText = getInstance().getFooterText()
                            + EncryptedStringDecoder.decryptString(new byte[]{}, 152)
                            + getInstance().getTipText();
                    if (!TextUtils.isEmpty(footerText)) {
                        int length = footerText.length();
                        float width = 0.0F;
                        while (--length >= 0) {
                            char charAt = footerText.charAt(length);
                            if (!Character.isDigit(charAt) && (charAt < 'A' || charAt > 'Z')
                                    && (charAt < 'a' || charAt > 'z')) {
                                width += 1.0F;
                                continue;
                            }
                            width = (float) (width + 0.5);
                        }
                        if (string.length() > width) {
                            int count = (int) ((string.length() - width) / 2.0F + 1.0F);
                            if (count > 0) {
                                StringBuffer buffer = new StringBuffer();
                                for (int j = 0; j < count; j++) {
                                    buffer.append(StringDecoder.decode(new byte[]{}, 210));
                                }
                                footerText = buffer.toString() + footerText + buffer.toString();
                            }
                        }
                        footerLine.setText(footerText);
                    }
                    String hintText = getInstance().getHint();
                    if (!TextUtils.isEmpty(hintText)) {
                        int length = hintText.length();
                        float width = 0.0F;
                        while (--length >= 0) {
                            char charAt = hintText.charAt(length);
                            if (!Character.isDigit(charAt)
                                    && ((charAt < 'A' || charAt > 'Z') && (charAt < 'a' || charAt > 'z'))) {
                                width += 1.0F;
                            } else {
                                width = (float) (width + 0.5);
                            }
                        }
                        // Only this line and the title line log the computed pad count before
                        // padding.
                        if (string.length() > width) {
                            int count = (int) ((string.length() - width) / 2.0F + 1.0F);
                            String countText = EncryptedStringDecoder.decryptString(new byte[]{}, 157) + count;
                            Logger.logDetail(EncryptedStringDecoder.decryptString(new byte[]{}, 153), countText);
                            if (count > 0) {
                                StringBuffer buffer = new StringBuffer();
                                for (int j = 0; j < count; j++) {
                                    buffer.append(EncryptedStringDecoder.decryptString(new byte[]{}, 225));
                                }
                                hintText = buffer.toString() + hintText + buffer.toString();
                            }
                        }
                        hintLine.setText(hintText);
                    }
                    String titleText = getInstance().getAppTitle();
                    if (!TextUtils.isEmpty(titleText)) {
                        int length = titleText.length();
                        float width = 0.0F;
                        while (--length >= 0) {
                            char charAt = titleText.charAt(length);
                            if (!Character.isDigit(charAt) && (charAt < 'A' || charAt > 'Z')
                                    && (charAt < 'a' || charAt > 'z')) {
                                width += 1.0F;
                                continue;
                            }
                            width = (float) (width + 0.5);
                        }
                        if (string.length() > width) {
                            int count = (int) ((string.length() - width) / 2.0F + 1.0F);
                            String countText = StringDecoder.decode(new byte[]{},
                                    35) + count;
                            Logger.logDetail(EncryptedStringDecoder.decryptString(new byte[]{}, 187), countText);
                            if (count > 0) {
                                StringBuffer buffer = new StringBuffer();
                                for (int j = 0; j < count; j++) {
                                    buffer.append(EncryptedStringDecoder.decryptString(new byte[]{}, 190));
                                }
                                titleText = buffer.toString() + titleText + buffer.toString();
                            }
                        }
                        titleLine.setText(titleText);
                    }
                    // The configured colour replaces the black each view was given at creation.
                    int color = getInstance().getTextColor();
                    Pair<AutoSizeTextView, String> linkPair;
                    // The link line exists only when a subtitle is set. Its clickable part is the
                    // text after the marker that applyLinkSpan searches for.
                    if (!TextUtils.isEmpty(getSubtitle())) {
                        String linkText = EncryptedStringDecoder.decryptString(new byte[]{},
                                21) + getSubtitle();
                        linkPair = createCenteredText(context, linkText, string, textSize);
                        linkPair.first.setTextColor(color);
                        applyLinkSpan(linkPair.first, linkText,
                                StringDecoder.decode(new byte[]{}, 116),
                                color);
                    } else {
                        linkPair = null;
                    }
                    headerView.setTextColor(color);
                    firstLine.setTextColor(color);
                    secondLine.setTextColor(color);
                    nameLine.setTextColor(color);
                    footerLine.setTextColor(color);
                    hintLine.setTextColor(color);
                    titleLine.setTextColor(color);
                    int visibility;
                    // The header and the first two lines show or hide together, only when the
                    // first line has text and showHeader is true.
                    if (firstLine.getText().length() > 0 && getInstance().isShowHeader()) {
                        visibility = View.VISIBLE;
                    } else {
                        visibility = View.GONE;
                    }
                    headerView.setVisibility(visibility);
                    firstLine.setVisibility(visibility);
                    secondLine.setVisibility(visibility);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Clears the inflated children. The fixed order below is then: icon (when not
                    // positioned), header, two info lines, name, footer, hint, link, title.
                    layout.removeAllViews();
                    int iconType = getInstance().getIconType();
                    ImageView iconView = new ImageView(context);
                    // Icon types 1 to 3 pick one of three drawables. Any other type, or showIcon
                    // being false, leaves the icon GONE, though it is still added to a layout.
                    if (iconType == 1) {
                        iconView.setVisibility(View.VISIBLE);
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_style_one);
                        iconView.setImageDrawable(drawable);
                    } else if (iconType == 2) {
                        iconView.setVisibility(View.VISIBLE);
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_style_two);
                        iconView.setImageDrawable(drawable);
                    } else if (iconType == 3) {
                        iconView.setVisibility(View.VISIBLE);
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_style_three);
                        iconView.setImageDrawable(drawable);
                    } else {
                        iconView.setVisibility(View.GONE);
                    }
                    if (!showIcon) {
                        iconView.setVisibility(View.GONE);
                    }
                    iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clicked) {
                            // iconType is captured when the view is built, so resolveButtonLabel
                            // compares it with the current icon type at click time. An empty label
                            // shows no dialog.
                            String label = AppConfig.this.resolveButtonLabel(context, iconType);
                            if (!TextUtils.isEmpty(label)) {
                                AppConfig.this.showNoticeDialog(context, label);
                            }
                        }
                    });
                    int iconWidth = DensityUtils.dpToPx(context, 40.0F);
                    int iconHeight = DensityUtils.dpToPx(context, 50.0F);
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                    iconParams.bottomMargin = DensityUtils.dpToPx(context, 20.0F);
                    iconParams.gravity = Gravity.CENTER_HORIZONTAL;
                    FrameLayout iconContainer = (FrameLayout) view.findViewById(R.id.icon_container);
                    addIconView(iconContainer, layout, iconView, iconWidth, iconHeight);
                    layout.addView(headerView, params);
                    layout.addView(firstLine, params);
                    layout.addView(secondLine, params);
                    // The name line is added when either the app name or the contact info is
                    // non-empty.
                    if (TextUtils.isEmpty(getInstance().getAppName()) && TextUtils.isEmpty(getInstance().getContactInfo())) {
                        nameLine.setVisibility(View.GONE);
                    } else {
                        Logger.logDetail(EncryptedStringDecoder.decryptString(new byte[]{}, 140),
                                StringDecoder.decode(new byte[]{}, 74));
                        layout.addView(nameLine, params);
                    }
                    if (TextUtils.isEmpty(getInstance().getFooterText()) && TextUtils.isEmpty(getInstance().getTipText())) {
                        footerLine.setVisibility(View.GONE);
                    } else {
                        layout.addView(footerLine, params);
                    }
                    if (!TextUtils.isEmpty(getInstance().getHint())) {
                        layout.addView(hintLine, params);
                    } else {
                        hintLine.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(getInstance().getSubtitle())) {
                        if (linkPair != null) {
                            layout.addView(linkPair.first, params);
                        }
                    } else if (linkPair != null) {
                        linkPair.first.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(getInstance().getAppTitle())) {
                        layout.addView(titleLine, params);
                    } else {
                        titleLine.setVisibility(View.GONE);
                    }
                }
                String versionText = EncryptedStringDecoder.decryptString(new byte[]{}, 89)
                        + Utils.getVersionText();
                TextView versionView = (TextView) view.findViewById(R.id.version_text);
                // The view is hidden only when the combined prefix and version text is empty.
                if (!TextUtils.isEmpty(versionText)) {
                    versionView.setText(versionText);
                    versionView.setVisibility(View.VISIBLE);
                } else {
                    versionView.setVisibility(View.GONE);
                }
            }
        } else {
            // Callers must handle null here, which is what they get when the config disables the
            // view.
            view = null;
        }
        if (view != null) {
            // Three taps in the top left corner open the hidden menu
            view.setOnTouchListener(new View.OnTouchListener() {
                public int tapCount = 0;

                @Override
                public boolean onTouch(View touched, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = event.getX();
                        float y = event.getY();
                        String s = StringDecoder.decode(new byte[]{}, 185) + this.tapCount;
                        Logger.logMessage(StringDecoder.decode(new byte[]{}, 236), s);
                        // Only presses inside the top-left 200x200 pixels count, and presses
                        // elsewhere do not reset the count. After the menu opens, the count drops
                        // to -1000, so another 1003 corner presses are needed before it can open
                        // again.
                        if (x < 200.0F && y < 200.0F && ++this.tapCount >= 3) {
                            this.tapCount = -1000;
                            try {
                                HiddenMenu.open(AppSdkManager.getSharedInstance()
                                        .getContext());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String s1 = EncryptedStringDecoder.decryptString(new byte[]{}, 81) + Utils.getDebugInfo();
                            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 72), s1);
                        }
                    }
                    // Returning true consumes every event that reaches this listener.
                    return true;
                }
            });
        }
        return view;
    }

    public void setFeatureSwitch(boolean featureSwitch) {
        this.featureSwitch = featureSwitch;
    }

    /**
     * Only from Android P on. A screen whose short-to-long side ratio is under 0.8, such as
     * 1080x2340 (about 0.46), may extend into the short-edge cutout. Near-square screens are left
     * as they are.
     */
    public void applyCutoutMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
            String s = StringDecoder.decode(new byte[]{}, 118) + widthPixels
                    + StringDecoder.decode(new byte[]{}, 201) + heightPixels;
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 40), s);
            double d;
            double d1;
            if (widthPixels < heightPixels) {
                d = widthPixels;
                d1 = heightPixels;
            } else {
                d = heightPixels;
                d1 = widthPixels;
            }
            double ratio = CommonUtils.divideDouble(d, d1, 1);
            String s1 = EncryptedStringDecoder.decryptString(new byte[]{}, 246) + ratio;
            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 103), s1);
            if (ratio < 0.8) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(attributes);
            }
        }
    }

    public String getNoticeText() {
        return noticeText;
    }

    public void setPrimarySwitch(boolean enabled) {
        primarySwitch = enabled;
    }

    public boolean isBackupSwitch() {
        return backupSwitch;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public ArrayMap<String, String> getConfigMap() {
        return configMap;
    }

    /**
     * Chooses the source in this order. First, the asset text named by the AppSettings value,
     * decoded twice from Base64, or used raw if decoding throws. If that text is empty, a fixed
     * asset is used when the name is empty or equals a fixed value. Otherwise the named asset is
     * read line by line, joined without newlines, and decoded twice. Any exception while choosing
     * returns early with the map empty.
     */
    public void loadConfig(Context context) {
        if (loaded) {
            return;
        }
        loaded = true;
        InputStream stream;
        try {
            String s1 = AppSettings.getDefault()
                    .getValue(StringDecoder.decode(new byte[]{}, 112));
            String s2 = AssetLoader.readAssetText(context, s1);
            if (!TextUtils.isEmpty(s2)) {
                try {
                    String s3 = new String(Base64Codec.decode(new String(Base64Codec.decode(s2))));
                    stream = new ByteArrayInputStream(s3.getBytes(StringDecoder.decode(new byte[]{}, 188)));
                } catch (Throwable e1) {
                    stream = new ByteArrayInputStream(s2.getBytes(EncryptedStringDecoder.decryptString(new byte[]{}, 255)));
                }
            } else if (TextUtils.isEmpty(s1) || s1.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 237))) {
                stream = context.getAssets()
                        .open(EncryptedStringDecoder.decryptString(new byte[]{}, 124));
            } else {
                InputStreamReader reader = new InputStreamReader(context.getAssets().open(s1));
                BufferedReader bufferedReader = new BufferedReader(reader);
                StringBuffer buffer = new StringBuffer();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    buffer.append(line);
                }
                bufferedReader.close();
                String s = new String(Base64Codec.decode(new String(Base64Codec.decode(buffer.toString()))));
                Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 81),
                        EncryptedStringDecoder.decryptString(new byte[]{}, 49) + s);
                stream = new ByteArrayInputStream(s.getBytes(StringDecoder.decode(new byte[]{}, 31)));
            }
        } catch (Exception e) {
            return;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references are not expanded, so entities in the document are left as
            // reference nodes.
            factory.setExpandEntityReferences(false);
            Element documentElement = factory.newDocumentBuilder().parse(stream)
                    .getDocumentElement();
            if (documentElement != null) {
                NodeList childNodes = documentElement.getChildNodes();
                if (childNodes != null) {
                    // Only top-level element nodes (type 1, ELEMENT_NODE) are stored.
                    // getTextContent flattens any nested elements into one string.
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        if (childNodes.item(i).getNodeType() == 1) {
                            getConfigMap().put(childNodes.item(i).getNodeName(), childNodes.item(i).getTextContent());
                        }
                    }
                }
                // A matching channel name turns channelSwitch on. The configured value read later
                // can still override it, since the current value is only its default.
                if (Utils.getChannelName()
                        .equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 50))) {
                    channelSwitch = true;
                }
                // The settings are applied in this order. An exception from a parse helper jumps
                // to the catch, so settings before it keep their new values and those after keep
                // their old ones.
                setDisplayMode(!getSettingOr(StringDecoder.decode(new byte[]{}, 111), "")
                        .equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 146)) ? 1 : 0);
                setConfigSwitch(parseBoolOr(getSettingOr(StringDecoder.decode(new byte[]{}, 36), ""), configSwitch));
                setLinkUrl(getSettingOr(StringDecoder.decode(new byte[]{}, 42), ""));
                setAssetName(getSettingOr(StringDecoder.decode(new byte[]{}, 89), ""));
                setReservedText(getSettingOr(StringDecoder.decode(new byte[]{}, 127), ""));
                setPrimarySwitch(parseBoolOr(getSettingOr(StringDecoder.decode(new byte[]{}, 211), ""), primarySwitch));
                setSecondarySwitch(parseBoolOr(getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 133), ""), secondarySwitch));
                setExtraSwitch(parseBoolOr(getSettingOr(StringDecoder.decode(new byte[]{}, 182), ""), extraSwitch));
                setViewDisabled(parseBoolOr(getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 56), ""), viewDisabled));
                setOptionalSwitch(parseBoolOr(getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 179), ""), optionalSwitch));
                setCutoutEnabled(parseBoolOr(getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 241),
                        ""), cutoutEnabled));
                setChannelSwitch(parseBoolOr(getSettingOr(StringDecoder.decode(new byte[]{}, 123), ""), channelSwitch));
                setFullscreen(parseBoolOr(getSettingOr(StringDecoder.decode(new byte[]{}, 167), ""), fullscreen));
                // Unlike the switches, these integers fall back to fixed values rather than the
                // current ones: retryCount 3000, maxRetry -1 and forceShow false.
                setRetryCount(parseIntOr(getSettingOr(StringDecoder.decode(new byte[]{}, 227), ""), 3000));
                setTimeoutMs(parseIntOr(getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 68), ""), getInstance().getTimeoutMs()));
                setReservedCount(parseIntOr(getSettingOr(StringDecoder.decode(new byte[]{}, 200), ""), 0));
                setIconStyle(parseIntOr(getSettingOr(StringDecoder.decode(new byte[]{}, 73), ""), 0));
                setMaxRetry(parseIntOr(getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 85), ""), -1));
                setForceShow(parseBoolOr(getSettingOr(StringDecoder.decode(new byte[]{}, 241), ""), false));
                setShowInfo(parseBoolOr(getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 179), ""), showInfo));
                setShowHeader(parseBoolOr(getSettingOr(StringDecoder.decode(new byte[]{}, 192), ""), showHeader));
                setAppName(getSettingOr(StringDecoder.decode(new byte[]{}, 206), ""));
                setContactInfo(getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 124), ""));
                setFooterText(getSettingOr(StringDecoder.decode(new byte[]{}, 188), ""));
                setTipText(getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 224), ""));
                setAppTitle(getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 213), ""));
                setHint(getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 125), ""));
                setSubtitle(getSettingOr(StringDecoder.decode(new byte[]{}, 172), ""));
                // An empty value gives opaque black. Otherwise the value is hex parsed by
                // parseHexOr, for example "FF336699".
                setTextColor(parseHexOr(getSettingOr(StringDecoder.decode(new byte[]{}, 142), ""), -16777216));
                setBottomMargin(parseIntOr(getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 125), ""), -1));
                setFeatureSwitch(parseBoolOr(getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 16), ""), featureSwitch));
                setAuxSwitch(parseBoolOr(getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 13), ""), auxSwitch));
                setReserveSwitch(parseBoolOr(getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 226), ""), reserveSwitch));
                setBackupSwitch(parseBoolOr(getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 97), ""), backupSwitch));
                setExtraText(getSettingOr(StringDecoder.decode(new byte[]{}, 67), ""));
                setNoticeText(getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 114), ""));
                setReservedLevel(parseIntOr(getSettingOr(StringDecoder.decode(new byte[]{}, 59), ""), 0));
                setAlias(getSettingOr(StringDecoder.decode(new byte[]{},
                        83), ""));
                setExtraTag(getSettingOr(StringDecoder.decode(new byte[]{}, 230), ""));
                setExtraValue(getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 253), ""));
                if (getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 144), "") != null) {
                    String[] ss = getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 115), "")
                            .split(StringDecoder.decode(new byte[]{}, 218));
                    // String.split never returns null, and "" splits into one empty element. So an
                    // absent key still sets a one-element list containing "".
                    if (ss != null && ss.length > 0) {
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < ss.length; i++) {
                            list.add(ss[i]);
                        }
                        setLines(list);
                    }
                }
                if (getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 72), null) != null) {
                    String s = getSettingOr(EncryptedStringDecoder.decryptString(new byte[]{}, 253), "");
                    if (!TextUtils.isEmpty(s)) {
                        setTags(s.split(EncryptedStringDecoder.decryptString(new byte[]{},
                                36)));
                    }
                } else {
                    // Tags become an empty array only when the checked key is absent.
                    setTags(new String[]{});
                }
            }
        } catch (Exception e) {
            // an unreadable config leaves the defaults in place
        }
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setRetryCount(int i) {
        retryCount = i;
    }

    public void setAssetName(String s) {
        assetName = s;
    }

    public boolean isOptionalSwitch() {
        return optionalSwitch;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    // The age-appropriate level (1-3; 0 none) that the age badge of the agreement shows.
    public void setReservedLevel(int i) {
        styleType = i;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setFooterText(String s) {
        footerText = s;
    }

    public void setHint(String s) {
        hint = s;
    }

    public void setReserveSwitch(boolean reserveSwitch) {
        this.reserveSwitch = reserveSwitch;
    }

    public void setSecondarySwitch(boolean secondarySwitch) {
        this.secondarySwitch = secondarySwitch;
    }

    public boolean isShowInfo() {
        return showInfo;
    }

    public String getAssetName() {
        return assetName;
    }

    /**
     * Discards its argument. The value stays only in configMap.
     */
    public void setAlias(String s) {}

    public boolean isCutoutEnabled() {
        return cutoutEnabled;
    }

    /**
     * When i is 2 but the current icon type differs, the default notice is returned. Otherwise the
     * label comes from a property, then the remote message. Type 2 falls back to the default
     * notice if both are empty, while types 1 and 3 can return "", so their click shows nothing.
     */
    public String resolveButtonLabel(Context context, int i) {
        int iconType = getInstance().getIconType();
        String s = EncryptedStringDecoder.decryptString(new byte[]{},
                255) + i + EncryptedStringDecoder.decryptString(new byte[]{}, 94) + iconType;
        Logger.logDetail(StringDecoder.decode(new byte[]{}, 58), s);
        String label;
        if (i != 2 || iconType == i) {
            label = ConfigUtils.getProperty(StringDecoder.decode(new byte[]{},
                    154));
            String propertyText = EncryptedStringDecoder.decryptString(new byte[]{}, 28) + label;
            Logger.logDetail(EncryptedStringDecoder.decryptString(new byte[]{}, 245), propertyText);
            if (TextUtils.isEmpty(label)) {
                label = getInstance().getMessageText();
            }
            String messageText = StringDecoder.decode(new byte[]{},
                    124) + label;
            Logger.logDetail(EncryptedStringDecoder.decryptString(new byte[]{}, 236), messageText);
            if (i == 2 && TextUtils.isEmpty(label)) {
                label = context.getResources().getString(R.string.default_notice);
            }
        } else {
            label = context.getResources().getString(R.string.default_notice);
        }
        String resultText = StringDecoder.decode(new byte[]{}, 188) + label;
        Logger.logDetail(EncryptedStringDecoder.decryptString(new byte[]{}, 156), resultText);
        return label;
    }

    public int getIconStyle() {
        return iconStyle;
    }

    public boolean isViewDisabled() {
        return viewDisabled;
    }

    public boolean isPrimarySwitch() {
        return primarySwitch;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setOptionalSwitch(boolean optionalSwitch) {
        this.optionalSwitch = optionalSwitch;
    }

    public boolean isReserveSwitch() {
        return reserveSwitch;
    }

    /**
     * Discards its argument. The value stays only in configMap.
     */
    public void setReservedText(String s) {}

    public void setForceShow(boolean force) {
        forceShow = force;
    }

    /**
     * Discards its argument. The value stays only in configMap.
     */
    public void setReservedCount(int i) {}

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /**
     * Always asks for the icon. Whether it shows still depends on getIconType.
     */
    public View buildBanner(Context context, boolean viewDisabled) {
        return buildBannerView(context, viewDisabled, true);
    }
}
