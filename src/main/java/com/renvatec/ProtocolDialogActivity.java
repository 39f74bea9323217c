/*
 * Shows a centred, full-width consent screen with up to three notice texts, a line of clickable
 * agreement links and close, accept and decline buttons. The user's choice either keeps the
 * banner, opens a confirmation dialog or releases the banner. onCreate uses AppConfig tags to pick
 * the notice texts and builds the link line with createSpannableString. It tags the buttons 1, 2
 * and 3 and sends every click to onClick. getAgreementFlag, read from RemoteConfig, decides
 * whether close or decline opens showCancelDialog or calls closeDialog. Accepting, here or in the
 * confirmation dialog, may post an age-limit dialog 1500 ms later, then finishes the activity.
 */
package com.renvatec;

import sdk.banner.BannerAgent;
import sdk.banner.dialog.CenterDialog;
import app.bootstrap.AppSdkManager;
import app.bootstrap.StatsReporter;
import app.ads.config.AppConfig;
import app.net.sign.RemoteConfig;
import app.ui.DensityUtils;
import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.jh.qhdzz.vivo.R;

/**
 * One listener serves all buttons and the age-tips image, so onClick must tell them apart by tag
 * or id.
 */
public class ProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {
    private final String TAG = EncryptedStringDecoder.decryptString(new byte[]{}, 242);

    /**
     * onClick tells these apart by the Integer tag set in onCreate, not by view id: close is 1,
     * positive is 2 and negative is 3.
     */
    private Button negativeBtn, closeBtn, positiveBtn;
    /**
     * Visible only for style types 1 to 3. It has no tag, so onClick falls through to the id check
     * and opens AppConfig's link URL.
     */
    private ImageView ageAppropriateTips;
    /**
     * Made INVISIBLE while the confirmation dialog is up and set VISIBLE again when that dialog
     * returns the user here.
     */
    private View rootView = null;
    /**
     * Holds AppConfig's style type for the age-tips switch. The parameter of showCancelDialog with
     * the same name hides it inside that method.
     */
    public  int flag = 0;
    /**
     * Index from the launching intent (0 if absent), passed to every RemoteConfig link action.
     */
    public int companyIndex=0;
    /**
     * Milliseconds between accepting and showing the age-limit dialog, so it appears after this
     * activity has finished.
     */
    private static final long DELAYED_SHOW_AGE_TIP = 1500;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With targetSdk 28 or higher on Android 8.x (API 26 up to but not including 28), no
        // orientation is requested and the event is only logged. On every other combination the
        // configured orientation is applied.
        if ((this.getApplicationInfo().targetSdkVersion >= 28)
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 129), EncryptedStringDecoder.decryptString(new byte[]{}, 248));

        } else {
            this.setRequestedOrientation(AppConfig.getInstance().getScreenOrientation());
        }
        // Called before super.onCreate and setContentView, so it sees the window before any
        // content is attached.
        AppConfig.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);
        rootView = findViewById(R.id.Wb_Protocol_rootview);
        // Width match-parent, height wrap-content and centre gravity make the activity window look
        // like a dialog.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.getWindow().setGravity(Gravity.CENTER);
        TextView tv1 = findViewById(R.id.pt_tv_1);
        TextView tv2 = findViewById(R.id.pt_tv_2);
        TextView tv3 = findViewById(R.id.pt_tv_3);
        // All three notice texts start hidden; only those matched below are shown.
        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        tv3.setVisibility(View.GONE);
        String[] noticeItems = AppConfig.getInstance().getTags();
        // Each tag is tested against three substrings, and one tag may reveal several texts. If
        // tags are null or empty, only tv2 is shown.
        if (noticeItems != null && noticeItems.length > 0) {
            // The loop bound and each item are read again from AppConfig on every pass, not from
            // noticeItems.
            for (int i = 0; i < AppConfig.getInstance().getTags().length; i++) {
                String item = AppConfig.getInstance().getTags()[i];
                if (item.contains(EncryptedStringDecoder.decryptString(new byte[]{}, 148))) {
                    tv2.setVisibility(View.VISIBLE);
                    tv2.setText(this.getResources().getString(R.string.sdk_agreement_prefix) + this.getResources().getString(R.string.sdk_agreement_content));
                }
                if (item.contains(StringDecoder.decode(new byte[]{}, 200))) {
                    tv1.setVisibility(View.VISIBLE);
                    tv1.setText(this.getResources().getString(R.string.oaid_title) + this.getResources().getString(R.string.oaid_content));
                }
                if (item.contains(EncryptedStringDecoder.decryptString(new byte[]{}, 238))) {
                    tv3.setVisibility(View.VISIBLE);
                    tv3.setText(this.getResources().getString(R.string.third_notice_title) + this.getResources().getString(R.string.third_notice_content));
                }
            }

        } else {
            tv2.setVisibility(View.VISIBLE);
            tv2.setText(this.getResources().getString(R.string.sdk_agreement_prefix) + this.getResources().getString(R.string.sdk_agreement_content));
        }

        companyIndex=getIntent().getIntExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 130), 0);

        TextView loginHint = findViewById(R.id.pt_1);
        loginHint.setMovementMethod(LinkMovementMethod.getInstance());
        // Type 0 builds the in-activity wording and offsets. LinkMovementMethod is needed for the
        // ClickableSpans to receive clicks.
        loginHint.setText(createSpannableString(0),
                TextView.BufferType.SPANNABLE);

        closeBtn = findViewById(R.id.wb_edit_protocol_bt_close);
        // Tags are autoboxed Integers, and onClick casts them back to Integer before switching.
        closeBtn.setTag(1);

        negativeBtn = findViewById(R.id.wb_edit_protocol_bt_negative);
        negativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.wb_edit_protocol_bt_positive);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.wb_edit_age_appropriate_tips);
        Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 4), EncryptedStringDecoder.decryptString(new byte[]{}, 210) + AppConfig.getInstance().getStyleType());
        flag = AppConfig.getInstance().getStyleType();
        // Style types 1, 2 and 3 each pick their own age-tips drawable. Any other value hides the
        // image.
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_appropriate_tips_1));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_appropriate_tips_2));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_appropriate_tips_3));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);

        }

        closeBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // Decline is visible only for flags 4, 5 and 6. A result code of -1 becomes 6, so it shows
        // then too.
        int agreementFlag = getAgreementFlag();
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            negativeBtn.setVisibility(View.VISIBLE);
        } else {
            negativeBtn.setVisibility(View.GONE);
        }

        AppConfig.getInstance().hideSystemUi(this);
        // Reports that the consent screen was shown.
        StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 175));

    }

    /**
     * Kept as a field so the listeners built in showCancelDialog can cancel the dialog they belong
     * to.
     */
    private Dialog cancelDialog;

    private Dialog createMyDialog(Context context, String titleStr,
                                  String positiveStr, String negativeStr,
                                  View.OnClickListener onPositiveListener,
                                  View.OnClickListener onNegativeListener,
                                  View.OnClickListener onCloseListener) {
        // The same layout id is given to the constructor and to setContentView below. The views
        // are looked up afterwards from that content.
        Dialog dialog = new CenterDialog(context, 330.0F, -2.0F, R.layout.dialog_protocol_confirm, R.style.ProtocolDialogStyle);

        dialog.setContentView(R.layout.dialog_protocol_confirm);
        TextView title = dialog
                .findViewById(R.id.wb_edit_dialog_protocol_tv_title);
        Button positive = dialog
                .findViewById(R.id.btn_positive);
        Button negative = dialog
                .findViewById(R.id.btn_negative);
        AppCompatImageView close = dialog
                .findViewById(R.id.wb_edit_dialog_protocol_bt_close);
        // The title shows the type-1 link text, not titleStr. LinkMovementMethod is required for
        // its links to be clickable.
        title.setMovementMethod(LinkMovementMethod.getInstance());
        title.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        positive.setText(positiveStr);
        negative.setText(negativeStr);
        // A null listener leaves that button without a handler, so nothing in this method
        // dismisses the dialog by itself.
        if (onPositiveListener != null)
            positive.setOnClickListener(onPositiveListener);
        if (onNegativeListener != null)
            negative.setOnClickListener(onNegativeListener);
        if (onCloseListener != null) {
            close.setOnClickListener(onCloseListener);

        }
        return dialog;
    }

    /**
     * Picks the notice or dialog wording depending on whether an account id is set, then colours
     * and links fixed character ranges. Type 0: [7,13), [14,20) and, with an account, [21,29).
     * Type 1: [2,6), [7,11) and [12,18). The ranges must fit the string resources; an end past the
     * text length makes setSpan throw IndexOutOfBoundsException.
     */
    private SpannableStringBuilder createSpannableString(int type) {
        String accountId = AppConfig.getInstance().getAccountId();
        String strPre = TextUtils.isEmpty(accountId) ? getResources().getString(R.string.protocol_notice)
                : getResources().getString(R.string.protocol_notice_with_account);
        // Offsets of the clickable links inside the notice text
        int index1 = 21;
        int indexLength = 8;
        int indexLength2 = 6;
        int index2;
        int secondIndex;
        if (type == 1) {
            strPre = TextUtils.isEmpty(accountId) ? getResources().getString(R.string.protocol_dialog_notice)
                    : getResources().getString(R.string.protocol_dialog_notice_with_account);
            index2 = 2;
            index1 = 12;
            indexLength = 6;
            secondIndex = 7;
            indexLength2 = 4;
        } else {
            index2 = 7;
            secondIndex = 14;
        }

        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        spanStr.append(strPre);

        // Without an account id only the two shared link ranges are coloured; with one, the third
        // range is coloured too.
        if (TextUtils.isEmpty(accountId)) {
            spanStr.setSpan(colorSpan(StringDecoder.decode(new byte[]{}, 173)), index2,
                    index2 + indexLength2,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanStr.setSpan(colorSpan(EncryptedStringDecoder.decryptString(new byte[]{}, 107)),
                    secondIndex, secondIndex + indexLength2,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spanStr.setSpan(colorSpan(EncryptedStringDecoder.decryptString(new byte[]{}, 157)), index2,
                    index2 + indexLength2,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanStr.setSpan(colorSpan(EncryptedStringDecoder.decryptString(new byte[]{}, 59)),
                    secondIndex, secondIndex + indexLength2,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanStr.setSpan(colorSpan(EncryptedStringDecoder.decryptString(new byte[]{}, 14)), index1,
                    index1 + indexLength,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // First link: reports an event, then asks RemoteConfig to shareOnPlatform with
        // companyIndex. Flag 0 is used for the clickable spans, while the colour spans use
        // EXCLUSIVE_INCLUSIVE.
        spanStr.setSpan(new ClickableSpan() {
            public void onClick(View tv) {
                StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 55));
                Activity thisAty = ProtocolDialogActivity.this;
                RemoteConfig.obtain().shareOnPlatform(thisAty, companyIndex);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                setLinkColor(ds, StringDecoder.decode(new byte[]{}, 117));
                ds.setUnderlineText(false);
            }

        }, index2, index2+indexLength2,
                0);
        // Second link covers [secondIndex, secondIndex+indexLength2). It calls shareContent before
        // reporting, the reverse of the first link's order.
        spanStr.setSpan(new ClickableSpan() {
            public void onClick(View tv) {
                Activity thisAty = ProtocolDialogActivity.this;
                RemoteConfig.obtain().shareContent(thisAty,  companyIndex);
                StatsReporter.reportEvent(EncryptedStringDecoder.decryptString(new byte[]{}, 193));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                setLinkColor(ds, EncryptedStringDecoder.decryptString(new byte[]{}, 3));
                ds.setUnderlineText(false);
            }

        }, secondIndex, indexLength2 + secondIndex,
                0);
        // Third link exists only with an account id and calls shareDirect.
        if (!TextUtils.isEmpty(accountId)) {
            spanStr.setSpan(new ClickableSpan() {
                public void onClick(View tv) {
                    Activity thisAty = ProtocolDialogActivity.this;
                    RemoteConfig.obtain().shareDirect(thisAty, companyIndex);
                    StatsReporter.reportEvent(EncryptedStringDecoder.decryptString(new byte[]{}, 13));

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    setLinkColor(ds, StringDecoder.decode(new byte[]{}, 223));
                    ds.setUnderlineText(false);
                }

            }, index1, indexLength + index1,
                    0);


        }
        return spanStr;
    }


    // The notice's colours are hidden: a blank one leaves the text in its own colour.
    private static Object colorSpan(String color) {
        // Color.parseColor throws IllegalArgumentException for a non-empty string it cannot parse.
        return TextUtils.isEmpty(color) ? new Object() : new ForegroundColorSpan(Color.parseColor(color));
    }

    /**
     * With a blank colour the paint keeps whatever colour super.updateDrawState set.
     */
    private static void setLinkColor(TextPaint ds, String color) {
        if (!TextUtils.isEmpty(color)) {
            ds.setColor(Color.parseColor(color));
        }
    }

    /**
     * Passes RemoteConfig's result code through, except -1, which becomes 6. Flag 6 enables the
     * decline button, and close or decline then open the confirmation dialog.
     */
    private int getAgreementFlag() {
        int resultCode = RemoteConfig.obtain().getResultCodeValue();

        if (resultCode == -1) {
            return 6;
        }
        return resultCode;
    }

    /**
     * Null or empty config value gives false. Otherwise the value is lower-cased in the default
     * locale and compared with one decoded string.
     */
    private boolean enableEighteenAgeLimit() {
        String protectMinor=AppConfig.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 80));
        if(TextUtils.isEmpty(protectMinor)){
            return false;
        }
        return protectMinor.toLowerCase().equals(EncryptedStringDecoder.decryptString(new byte[]{}, 220));
    }

    /**
     * A null context shows nothing. The dialog cannot be cancelled by back or an outside touch;
     * only the back text view cancels it. Its width is 300 dp converted to pixels.
     */
    private void showAgeDialog(Context context) {
        if (context == null) {
            return;
        }
        // Each call replaces the stored dialog, so the click listener cancels the newest one.
        mLimitDialog = new Dialog(context, R.style.AgeLimitDialogStyle);
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_age_limit, null);
        TextView textView = contentView.findViewById(R.id.pay_error_title_tv_back);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLimitDialog.cancel();
            }
        });
        mLimitDialog.setContentView(contentView);
        mLimitDialog.setCancelable(false);
        mLimitDialog.setCanceledOnTouchOutside(false);
        Window window = mLimitDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtils.dpToPx(context, 300.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mLimitDialog.show();
    }

    private Dialog mLimitDialog;

    /**
     * The parameter is the agreement flag, not the style field. Example: close with flag 3 opens
     * this dialog; pressing its negative button then calls closeDialog. With flag 2 it only
     * returns to the main screen.
     */
    private void showCancelDialog(final int flag) {
        StatsReporter.reportEvent(EncryptedStringDecoder.decryptString(new byte[]{}, 191));
        // An empty title string is passed; createMyDialog sets its own title from the spannable
        // text.
        cancelDialog = createMyDialog(ProtocolDialogActivity.this, "",
                getString(R.string.protocol_dialog_positive),
                getString(R.string.protocol_dialog_negative),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.reportEvent(EncryptedStringDecoder.decryptString(new byte[]{}, 182));

                        cancelDialog.cancel();
                        // Same accept path as onClick case 2: hide the banner agent, show its view
                        // if present, maybe post the age dialog, then finish.
                        BannerAgent.getInstance(ProtocolDialogActivity.this).hide();
                        if (BannerAgent.getInstance(ProtocolDialogActivity.this).bannerView != null) {
                            BannerAgent.getInstance(ProtocolDialogActivity.this).bannerView.show();
                        }
                        if (enableEighteenAgeLimit()) {
                            // The top activity is fetched when the runnable runs, because this
                            // activity has finished by then.
                            Handler handler = MainThread.getHandler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAgeDialog(AppSdkManager.getSharedInstance().getActivityOrTop());
                                }
                            }, DELAYED_SHOW_AGE_TIP);
                        }
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 137));
                        // For flags 3 and 6 declining again releases the banner and closes. For
                        // other flags it returns to the consent screen.
                        if (flag == 3 || flag == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close icon only dismisses the dialog and shows the consent screen
                        // again.
                        StatsReporter.reportEvent(EncryptedStringDecoder.decryptString(new byte[]{}, 56));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // Hidden after show so only the confirmation dialog is visible. The three listeners
        // restore it or finish.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Untagged views fall to the id check, where only the age-tips image is handled.
        if (v.getTag() != null) {
            switch ((Integer) v.getTag()) {
                case 1: {
                    StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 247));
                    int agreementFlag = getAgreementFlag();
                    // Close opens the confirmation dialog for flags 2, 3, 5 and 6; flag 4, for
                    // example, closes at once.
                    if (agreementFlag == 2 || agreementFlag == 3 || agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);

                    } else {
                        closeDialog();
                    }
                }
                break;
                case 2: {
                    StatsReporter.reportEvent(EncryptedStringDecoder.decryptString(new byte[]{}, 171));
                    BannerAgent.getInstance(this).hide();
                    if (BannerAgent.getInstance(this).bannerView != null) {
                        BannerAgent.getInstance(this).bannerView.show();
                    }
                    // Accepting posts the age-limit dialog on the main-thread handler 1500 ms
                    // later, only when the minor-protection value matches.
                    if (enableEighteenAgeLimit()) {
                        Handler handler = MainThread.getHandler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAgeDialog(AppSdkManager.getSharedInstance().getActivityOrTop());
                            }
                        }, DELAYED_SHOW_AGE_TIP);
                    }
                    finish();
                }
                break;
                case 3: {
                    StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 210));
                    int agreementFlag = getAgreementFlag();
                    // Decline opens the confirmation dialog only for flags 5 and 6; flag 4 closes
                    // at once.
                    if (agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);

                    } else {
                        closeDialog();
                    }
                }
                break;

            }
        } else {
            if (v.getId() == R.id.wb_edit_age_appropriate_tips) {
                String url = AppConfig.getInstance().getLinkUrl();
                if (!TextUtils.isEmpty(url)) {
                    AppConfig.getInstance().openUrl(this, url);
                }
            }
        }
    }

    /**
     * Unlike accepting, which hides the banner and then shows its view, this releases the banner
     * agent and destroys its view before finishing.
     */
    private void closeDialog() {
        BannerAgent.getInstance(this).release();
        if (BannerAgent.getInstance(this).bannerView != null) {
            BannerAgent.getInstance(this).bannerView.destroy();
        }
        finish();
    }
}
