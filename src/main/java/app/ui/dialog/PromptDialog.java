/*
 * Builds a full-screen, transparent, undimmed dialog from a layout resource whose name and view
 * ids are looked up at run time by name, using strings from the two decoders. The constructor runs
 * initViews, which inflates that layout, binds the content, header image, confirm, cancel and
 * close views, orders two inner layouts by a stored preference, and sizes the content and header
 * differently for landscape and portrait screens. Click handlers wired there forward to the
 * listener fields, so the setters can be called at any time after construction. The close button
 * also dismisses the dialog after its listener runs.
 */
package app.ui.dialog;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.ui.DensityUtils;
import app.assets.loader.Logger;
import app.assets.loader.PreferenceStore;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class PromptDialog extends Dialog {

    public ImageView headerImage;

    public View confirmView;
    public View cancelView;

    public LinearLayout contentLayout;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    public ImageView closeButton;

    /**
     * Read by the click handlers set up in initViews at click time, so replacing one later takes
     * effect on the next click; a null listener makes that click do nothing.
     */
    public View.OnClickListener confirmListener = null;
    public View.OnClickListener closeListener = null;
    public View.OnClickListener cancelListener = null;

    // 0: bottom layout below top layout, 1: top layout below bottom layout
    public int layoutMode;

    /**
     * Resource ids kept so the BELOW rules in initViews can refer to the two inner layouts.
     */
    public int topLayoutId;
    public int bottomLayoutId;

    /**
     * All views are built during construction, so the setters below rely on initViews having found
     * the confirm and cancel views.
     */
    public PromptDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * A null listener hides the confirm view with GONE, so it takes no space; a non-null one shows
     * it again.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        confirmView.setVisibility(visibility);

        this.confirmListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        cancelView.setVisibility(visibility);

        this.cancelListener = listener;
    }

    /**
     * Unlike the other setters this leaves the close button visible, because closing always
     * dismisses the dialog.
     */
    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    public void initViews(Context context) {
        int layoutId = context.getResources().getIdentifier(
                EncryptedStringDecoder.decryptString(new byte[]{}, 204),
                EncryptedStringDecoder.decryptString(new byte[]{}, 149), context.getPackageName());

        // Stored preference read with a default of 0; values other than 0 or 1 leave the inner
        // layouts as the inflated layout places them.
        layoutMode = PreferenceStore.getIntPref(
                StringDecoder.decode(new byte[]{}, 137),
                EncryptedStringDecoder.decryptString(new byte[]{}, 17), 0
        );

        // getIdentifier returns 0 when the resource does not exist
        if (layoutId == 0) {
            // With no layout found, every view field stays null and the window is never
            // configured, so the dialog has no content.
            return;
        }

        // Inflated with no parent; the root of the resource must be a RelativeLayout or the cast
        // throws ClassCastException.
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);
        int lcLayoutId = context.getResources().getIdentifier(
                EncryptedStringDecoder.decryptString(new byte[]{}, 3),
                EncryptedStringDecoder.decryptString(new byte[]{}, 201), context.getPackageName()
        );
        int titleImgId = context.getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 56),
                EncryptedStringDecoder.decryptString(new byte[]{}, 84), context.getPackageName()
        );

        contentLayout = (LinearLayout) v.findViewById(lcLayoutId);
        headerImage = (ImageView) v.findViewById(titleImgId);

        confirmView = v.findViewById(context.getResources().getIdentifier(
                EncryptedStringDecoder.decryptString(new byte[]{}, 148),
                EncryptedStringDecoder.decryptString(new byte[]{}, 108), context.getPackageName()
        ));
        cancelView = v.findViewById(context.getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 50),
                EncryptedStringDecoder.decryptString(new byte[]{}, 177), context.getPackageName()
        ));

        closeButton = (ImageView) v.findViewById(context.getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 14),
                EncryptedStringDecoder.decryptString(new byte[]{}, 197), context.getPackageName()
        ));

        topLayoutId = getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 93),
                StringDecoder.decode(new byte[]{}, 127), getContext().getPackageName()
        );

        bottomLayoutId = getContext().getResources().getIdentifier(
                EncryptedStringDecoder.decryptString(new byte[]{}, 18),
                EncryptedStringDecoder.decryptString(new byte[]{}, 104), getContext().getPackageName()
        );

        topLayout = (LinearLayout) v.findViewById(topLayoutId);
        bottomLayout = (LinearLayout) v.findViewById(bottomLayoutId);

        // The 20dp top margin separates the two inner layouts, whichever one is placed below the
        // other.
        if (layoutMode == 0) {
            RelativeLayout.LayoutParams lcParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lcParams.addRule(RelativeLayout.BELOW, topLayoutId);
            lcParams.topMargin = DensityUtils.dpToPx(context, 20);
            bottomLayout.setLayoutParams(lcParams);
        } else if (layoutMode == 1) {
            RelativeLayout.LayoutParams lcParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lcParams.addRule(RelativeLayout.BELOW, bottomLayoutId);
            lcParams.topMargin = DensityUtils.dpToPx(context, 20);
            topLayout.setLayoutParams(lcParams);
        }


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Fades the tapped view from transparent to opaque over 300 ms; dismiss runs right
                // after without waiting for the animation.
                ObjectAnimator anim = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1f);
                anim.setDuration(300);
                anim.start();

                if (closeListener != null) {
                    closeListener.onClick(v);
                }

                // Dismissal happens after closeListener returns, so the listener still sees the
                // dialog showing.
                dismiss();
            }
        });

        // The confirm and cancel handlers only forward the click, so closing the dialog is up to
        // the listener.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });

        // The default display's width and height decide the orientation branch below; whichever is
        // larger is treated as the long side.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;


        int SUG_TEXT_VIEW_HEIGHT = 60;
        int SMALL_PADDING_HEIGHT = 10;
        // A 60dp strip reserved for the header image; both branches use it as the header height,
        // and landscape also subtracts it from the content size.
        int BTN_HEIGHT = DensityUtils.dpToPx(context, SUG_TEXT_VIEW_HEIGHT);
        int AC_MAX_HEIGHT = 340;

        AC_MAX_HEIGHT = DensityUtils.dpToPx(context, AC_MAX_HEIGHT);
        String logMessage = StringDecoder.decode(new byte[]{}, 25
        ) + AC_MAX_HEIGHT + StringDecoder.decode(new byte[]{}, 246
        ) + width + StringDecoder.decode(new byte[]{}, 57
        ) + height;
        Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 193
        ), logMessage);

        // Landscape case. The 340dp maximum height is capped to the screen height so the dialog
        // fits a short screen.
        if (width > height) {

            if (AC_MAX_HEIGHT > height) {
                AC_MAX_HEIGHT = height;
            }

            int dp10 = DensityUtils.dpToPx(context, SMALL_PADDING_HEIGHT);
            // Content width is the maximum minus the header strip, and its height also loses 10dp.
            // Example: if dpToPx gives 680 for 340dp, 120 for 60dp and 20 for 10dp, the content is
            // 560 wide and 540 high.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AC_MAX_HEIGHT - BTN_HEIGHT, AC_MAX_HEIGHT - BTN_HEIGHT - dp10);

            // A negative bottom margin equal to the strip height pushes the centred content down,
            // leaving room above it for the header.
            layoutParams.bottomMargin = BTN_HEIGHT * -1;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(layoutParams);


            String acHeightLog = StringDecoder.decode(new byte[]{},
                    15) + (AC_MAX_HEIGHT);
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 5
            ), acHeightLog);
            String suggestHeightLog = EncryptedStringDecoder.decryptString(
                    new byte[]{}, 185
            ) + BTN_HEIGHT;
            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 12
            ), suggestHeightLog);

            final int PADDING_RIGHT_WIDTH = 70;
            int TITLE_IMG_SIZE = 40;

            int dpPadding = DensityUtils.dpToPx(context, PADDING_RIGHT_WIDTH);
            // Header width is the maximum height minus 70dp on each side; with 680 and 140 per
            // side that is 400 px wide by the 120 px strip.
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((AC_MAX_HEIGHT - dpPadding * 2), BTN_HEIGHT);

            // The -34dp bottom margin lets the header overlap the top edge of the content it sits
            // above.
            layoutParams1.bottomMargin = DensityUtils.dpToPx(context, -34);
            layoutParams1.topMargin = DensityUtils.dpToPx(context, 10);
            layoutParams1.addRule(RelativeLayout.ABOVE, lcLayoutId);
            layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            headerImage.setLayoutParams(layoutParams1);

            TITLE_IMG_SIZE = DensityUtils.dpToPx(context, TITLE_IMG_SIZE);
            RelativeLayout.LayoutParams aicParams2 = new RelativeLayout.LayoutParams(TITLE_IMG_SIZE, TITLE_IMG_SIZE);
            // The 40dp close button sits just right of the header image, 10dp to its right and
            // 18dp from the top.
            aicParams2.addRule(RelativeLayout.RIGHT_OF, titleImgId);
            aicParams2.leftMargin = DensityUtils.dpToPx(context, 10);
            aicParams2.topMargin = DensityUtils.dpToPx(context, 18);

            closeButton.setLayoutParams(aicParams2);
        } else {

            // Portrait case. The content fills the width less 30dp on each side, at the 340dp
            // height, which is not capped here.
            final int PADDING_WIDTH = 30;

            int dpPadding = DensityUtils.dpToPx(context, PADDING_WIDTH);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    AC_MAX_HEIGHT);
            layoutParams.rightMargin = dpPadding;
            layoutParams.leftMargin = dpPadding;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            contentLayout.setLayoutParams(layoutParams);

            final int PADDING_RIGHT_WIDTH2 = 70;

            int dpPadding1 = DensityUtils.dpToPx(context, PADDING_RIGHT_WIDTH2);
            RelativeLayout.LayoutParams layoutParams1 =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            BTN_HEIGHT);

            layoutParams1.rightMargin = dpPadding1;
            layoutParams1.leftMargin = dpPadding1;
            // Header spans the width less 70dp on each side and overlaps the content by 22dp.
            layoutParams1.bottomMargin = DensityUtils.dpToPx(context, -22);
            layoutParams1.addRule(RelativeLayout.ABOVE, lcLayoutId);
            layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            headerImage.setLayoutParams(layoutParams1);
        }


        // The title feature has to be requested before setContentView; Android throws if content
        // is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        Window window = getWindow();
        if (window != null) {
            // Clearing the dim flag, the decor padding and the background, then filling the
            // screen, leaves only the inflated layout visible over the screen behind it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0x0));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // turn dim off
            window.setDimAmount(0);

        }
    }
}
