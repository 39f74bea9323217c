/*
 * Builds a dialog from one of three layouts, each found at runtime by resource name. It wires
 * close, primary, secondary and, in one layout, confirm controls to listeners the caller supplies.
 * The constructor runs setupDialog, which reads layoutType from PreferenceStore and then calls
 * initStyledLayout, initAltLayout or initDefaultLayout, depending on which layout ids resolve.
 * Each init method fills the shared view fields, shows progress as a percentage and the message as
 * a scrolling line, and sizes its views. Callers then attach actions through
 * setPrimaryClickListener and setSecondaryClickListener, which also toggle button visibility.
 */
package app.ui.dialog;

import app.assets.loader.Logger;
import app.assets.loader.PreferenceStore;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.ui.DensityUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.qhdzz.vivo.R;

import java.text.DecimalFormat;

/**
 * Which view fields end up non-null depends on the branch setupDialog took. For example,
 * titleView, percentText and percentIcon are assigned only by initDefaultLayout, so setTitle and
 * setProgress do nothing in the other two layouts.
 */
public class ActionDialog extends Dialog {
    public View.OnClickListener primaryListener = null;
    public TextView messageView;
    public TextView progressTextView;
    public View primaryButton;
    public View secondaryButton;
    public TextView titleView;

    /**
     * Set from a preference in setupDialog before any init method runs. The values 0 and 1 choose
     * which row is selected or placed first; any other value keeps the arrangement the layout file
     * gives.
     */
    public int layoutType;
    public TextView percentText;
    public ImageView percentIcon;

    public View.OnClickListener secondaryListener = null;
    public LinearLayout bodyView;
    public ImageView backgroundImage;

    /**
     * firstLayoutId and secondLayoutId are resource ids resolved by name in initAltLayout. They
     * serve both to find the two rows and as anchors for the RelativeLayout.BELOW rules that order
     * them.
     */
    public int firstLayoutId;

    public LinearLayout firstRow;
    public LinearLayout secondRow;
    public ImageView closeImageView;
    public int secondLayoutId;
    public ImageView actionButton;

    /**
     * Tells the styled layout's actionButton which listener to forward to: true calls
     * primaryListener, false calls secondaryListener. It starts true, is set from layoutType in
     * initStyledLayout, and is flipped by that layout's primary and secondary buttons.
     */
    public boolean primarySelected = true;

    /**
     * Field initializers run after super(context) returns and before setupDialog. So when the init
     * methods run, both listeners are null and primarySelected is true.
     */
    public ActionDialog(Context context, int progress, String message) {
        super(context);
        setupDialog(context, progress, message);
    }

    /**
     * These static accessors take the dialog explicitly; the anonymous listeners inside the init
     * methods call them with ActionDialog.this. setPrimarySelected returns the value it stored.
     */
    public static boolean setPrimarySelected(ActionDialog dialog, boolean selected) {
        dialog.primarySelected = selected;
        return selected;
    }

    public static boolean isPrimarySelected(ActionDialog dialog) {
        return dialog.primarySelected;
    }

    public static View.OnClickListener getSecondaryListener(ActionDialog dialog) {
        return dialog.secondaryListener;
    }

    public static TextView getMessageView(ActionDialog dialog) {
        return dialog.messageView;
    }

    public static View.OnClickListener getPrimaryListener(ActionDialog dialog) {
        return dialog.primaryListener;
    }

    /**
     * Fallback used when neither the styled nor the alternative layout resolves. It shows a
     * centered window sized to its content, and each optional view is looked up by resource name
     * and skipped when absent. The primary and secondary buttons start hidden and appear only once
     * the listener setters receive a non-null listener.
     */
    public final void initDefaultLayout(Context context, int progress, String message) {
        Context localContext = context;
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Gravity and the WRAP_CONTENT sizes are written into the attributes object and committed
        // with setAttributes, so the window wraps its content in both directions.
        window.setGravity(Gravity.CENTER);
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        // getIdentifier returns 0 when no layout resource has this name, and the check below
        // relies on that.
        int layoutId = localContext.getResources().getIdentifier(
                                StringDecoder.decode(new byte[]{}, 43),
                                EncryptedStringDecoder.decryptString(new byte[]{}, 66),
                                localContext.getPackageName()
                        );
        // the layout's name is hidden: with no such layout the dialog stays empty
        if (layoutId == 0) {
            return;
        }
        // Inflated with no parent, so the root view's own layout_width and layout_height
        // attributes are not applied; the WRAP_CONTENT window size set above decides the size.
        setContentView(
                LayoutInflater.from(localContext).inflate(
                        layoutId,
                        null
                )
        );


        // Found through the generated R id rather than a name lookup, unlike the other views in
        // this method. Its text is set without any check.
        TextView kfdhView = findViewById(R.id.txt_kfdh);
        kfdhView.setText(StringDecoder.decode(new byte[]{}, 117));

        // The window background comes from a drawable resource resolved by name in the same way as
        // the layout.
        getWindow().setBackgroundDrawableResource(
                localContext.getResources().getIdentifier(
                        EncryptedStringDecoder.decryptString(new byte[]{}, 212),
                        EncryptedStringDecoder.decryptString(new byte[]{}, 13),
                        localContext.getPackageName()
                )
        );

        // Progress is treated as hundredths: for example, 45 becomes 0.45 before the DecimalFormat
        // pattern is applied and a suffix string is appended. Zero or negative progress leaves the
        // text view as inflated.
        if (progress > 0) {
            DecimalFormat percentFormat = new DecimalFormat(StringDecoder
                    .decode(new byte[]{}, 82));
            TextView percentTextView = (TextView) findViewById(
                    localContext.getResources().getIdentifier(
                            EncryptedStringDecoder.decryptString(new byte[]{}, 41),
                            StringDecoder.decode(new byte[]{}, 136),
                            localContext.getPackageName()
                    )
            );

            if (percentTextView != null) {
                percentTextView.setText(percentFormat.format(progress / 100.0) + StringDecoder
                        .decode(new byte[]{}, 185));
            }
        }

        // message is dereferenced here, so this path needs a non-null string; an empty string
        // skips the marquee setup.
        if (message.length() > 0) {
            TextView scrollingTextView = (TextView) findViewById(
                    localContext.getResources().getIdentifier(
                            StringDecoder.decode(new byte[]{}, 179),
                            EncryptedStringDecoder.decryptString(new byte[]{}, 211),
                            localContext.getPackageName()
                    )
            );

            if (scrollingTextView != null) {
                // Horizontal scrolling keeps the text on one line, and a marquee repeat limit of
                // -1 repeats without end. A marquee only runs on a focused view, which is why the
                // view is made focusable in touch mode and requests focus.
                scrollingTextView.setHorizontallyScrolling(true);
                scrollingTextView.setMarqueeRepeatLimit(-1);
                scrollingTextView.setClickable(true);
                scrollingTextView.setFocusableInTouchMode(true);
                scrollingTextView.requestFocus();
                scrollingTextView.setText(message);
            }
        }

        // Both fields are assigned whether or not the views exist in the layout; setProgress
        // null-checks them before use.
        percentText = findViewById(localContext.getResources().getIdentifier(EncryptedStringDecoder.decryptString(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 44), localContext.getPackageName()));
        percentIcon = findViewById(localContext.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 25), EncryptedStringDecoder.decryptString(new byte[]{}, 0), localContext.getPackageName()));
        // Stored in a local variable rather than the closeImageView field, so in this layout the
        // field stays null. A tap on the icon dismisses the dialog.
        ImageView closeImageView = (ImageView)
                findViewById(localContext.getResources().getIdentifier(EncryptedStringDecoder.decryptString(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 90), localContext.getPackageName()));
        if (closeImageView != null) {
            closeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }


        // Each button forwards a tap to whichever listener the field holds at tap time, so
        // listeners set after construction still take effect. The button starts GONE until a
        // setter receives a non-null listener.
        primaryButton = findViewById(localContext.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 99), localContext.getPackageName()));
        if (primaryButton != null) {
            primaryButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (primaryListener != null) {
                        primaryListener.onClick(v);
                    }
                }
            });
            primaryButton.setVisibility(View.GONE);
        }

        secondaryButton = findViewById(localContext.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 77), localContext.getPackageName()));
        if (secondaryButton != null) {
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (secondaryListener != null) {
                        secondaryListener.onClick(v);
                    }
                }
            });
            secondaryButton.setVisibility(View.GONE);
        }

        // The only assignment of titleView; setTitle writes to it.
        titleView = (TextView) findViewById(localContext.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 177), EncryptedStringDecoder.decryptString(new byte[]{}, 166), localContext.getPackageName()));
    }

    /**
     * Turns the window into a full-screen transparent overlay: fullscreen and dim-behind flags at
     * 0.5 dim, no decor padding, and MATCH_PARENT in both directions. This lets the inflated
     * RelativeLayout center its own body. The styled and alternative layouts call it after
     * setContentView; the default layout does not.
     */
    public final void applyWindowStyle() {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.5f);
        }
    }

    /**
     * Layout with two selectable rows and a separate confirm button. The primary and secondary
     * buttons only change the selection and swap row backgrounds, while actionButton forwards the
     * tap to the listener matching primarySelected. The root must be a RelativeLayout.
     * closeImageView, the two buttons, actionButton and both rows are used without null checks, so
     * the layout has to provide them.
     */
    public final void initStyledLayout(Context context, int progress, String message, int layoutId) {
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);
        bodyView = (LinearLayout) contentView.findViewById(getContext().getResources().getIdentifier
                (((EncryptedStringDecoder) null).decryptString(new byte[]{}, 195),
                        ((StringDecoder) null).decode(new byte[]{}, 166), getContext().getPackageName()));
        messageView = (TextView) contentView.findViewById(getContext().getResources().getIdentifier
                (((EncryptedStringDecoder) null).decryptString(new byte[]{}, 170),
                        ((StringDecoder) null).decode(new byte[]{}, 57), getContext().getPackageName()));
        progressTextView = (TextView) contentView.findViewById(getContext().getResources().getIdentifier
                (((EncryptedStringDecoder) null).decryptString(new byte[]{}, 85),
                        ((StringDecoder) null).decode(new byte[]{}, 126), getContext().getPackageName()));
        primaryButton = contentView.findViewById(getContext().getResources().getIdentifier
                (((StringDecoder) null).decode(new byte[]{}, 24),
                        ((EncryptedStringDecoder) null).decryptString(new byte[]{}, 224), getContext().getPackageName()));
        secondaryButton = contentView.findViewById(getContext().getResources().getIdentifier
                (((EncryptedStringDecoder) null).decryptString(new byte[]{}, 46),
                        ((StringDecoder) null).decode(new byte[]{}, 209), getContext().getPackageName()));
        closeImageView = (ImageView) contentView.findViewById(getContext().getResources().getIdentifier
                (((EncryptedStringDecoder) null).decryptString(new byte[]{}, 33),
                        ((EncryptedStringDecoder) null).decryptString(new byte[]{}, 128), getContext().getPackageName()));
        actionButton = (ImageView) contentView.findViewById(getContext().getResources().getIdentifier
                (((EncryptedStringDecoder) null).decryptString(new byte[]{}, 231),
                        ((StringDecoder) null).decode(new byte[]{}, 133), getContext().getPackageName()));
        // The first two ids are drawables painted onto the rows, and the last two are the row
        // views. Which row carries leftRowResId is how the current selection is shown.
        final int leftRowResId = getContext().getResources().getIdentifier((
                        (EncryptedStringDecoder) null).decryptString(new byte[]{}, 180),
                ((EncryptedStringDecoder) null).decryptString(new byte[]{}, 110), getContext().getPackageName());
        final int rightRowResId = getContext().getResources().getIdentifier((
                        (EncryptedStringDecoder) null).decryptString(new byte[]{}, 30),
                ((StringDecoder) null).decode(new byte[]{}, 89), getContext().getPackageName());
        final int leftResId = getContext().getResources().getIdentifier((
                        (EncryptedStringDecoder) null).decryptString(new byte[]{}, 90),
                ((StringDecoder) null).decode(new byte[]{}, 67), getContext().getPackageName());
        final int rightResId = getContext().getResources().getIdentifier((
                        (StringDecoder) null).decode(new byte[]{}, 242),
                ((EncryptedStringDecoder) null).decryptString(new byte[]{}, 91), getContext().getPackageName());

        final LinearLayout leftRow = contentView.findViewById(leftResId);
        final LinearLayout rightRow = contentView.findViewById(rightResId);

        // In both branches, as in the click handlers below, the selected row gets the leftRowResId
        // background: 0 selects the primary choice on leftRow, and 1 selects the secondary choice
        // on rightRow. Any other value skips both branches, keeping primarySelected true and the
        // inflated backgrounds.
        if (this.layoutType == 0) {
            primarySelected = true;
            leftRow.setBackgroundResource(leftRowResId);
            rightRow.setBackgroundResource(rightRowResId);
        } else if (this.layoutType == 1) {
            primarySelected = false;
            rightRow.setBackgroundResource(leftRowResId);
            leftRow.setBackgroundResource(rightRowResId);
        }

        // Same hundredths convention as the other layouts, except that a prefix string goes before
        // the formatted number; for example, 80 is formatted from 0.8.
        if (progress > 0) {
            DecimalFormat percentFormat = new DecimalFormat(((StringDecoder) null).decode(new byte[]{}, 201));
            if (progressTextView != null) {
                progressTextView.setText(((EncryptedStringDecoder) null)
                        .decryptString(new byte[]{}, 50) +
                        percentFormat.format(progress / 100.0));
            }
        }

        // TextUtils.isEmpty accepts null, so this layout, unlike the other two, tolerates a null
        // message.
        if (!TextUtils.isEmpty(message)) {
            if (messageView != null) {
                messageView.setText(message);
                // 文字滚动出来
                messageView.setHorizontallyScrolling(true);
                messageView.setMarqueeRepeatLimit(-1);
                messageView.setClickable(true);
                messageView.setFocusableInTouchMode(true);
                messageView.requestFocus();
                // Tapping the text requests focus again, so the marquee restarts if focus had
                // moved to another view.
                messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getMessageView(ActionDialog.this).setClickable(true);
                        getMessageView(ActionDialog.this).setFocusableInTouchMode(true);
                        getMessageView(ActionDialog.this).requestFocus();
                    }
                });
            }
        }

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Selection toggles: each stores the choice and swaps the two row backgrounds but calls no
        // listener. The caller's listeners run only through actionButton.
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPrimarySelected(ActionDialog.this, true);
                leftRow.setBackgroundResource(leftRowResId);
                rightRow.setBackgroundResource(rightRowResId);
            }
        });

        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPrimarySelected(ActionDialog.this, false);
                rightRow.setBackgroundResource(leftRowResId);
                leftRow.setBackgroundResource(rightRowResId);
            }
        });

        // Logs the current selection, then calls the matching listener; if that listener is null,
        // the tap does nothing.
        actionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Logger.logTagged(((EncryptedStringDecoder) null).decryptString(new byte[]{}, 217),
                        ((EncryptedStringDecoder) null).decryptString(new byte[]{}, 70)
                                + isPrimarySelected(ActionDialog.this));
                if (primarySelected) {
                    if (primaryListener == null) return;
                    primaryListener.onClick(v);
                } else {
                    if (secondaryListener == null) return;
                    secondaryListener.onClick(v);
                }
            }
        });

        // The display size in pixels decides the orientation: a display wider than it is tall is
        // treated as landscape.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int bParam = DensityUtils.dpToPx(getContext(), 60);
        int mParam = DensityUtils.dpToPx(getContext(), 350);
        Logger.logTagged(((EncryptedStringDecoder) null).decryptString(new byte[]{},
                        11),
                ((EncryptedStringDecoder) null).decryptString(new byte[]{},
                        234) + mParam + ((StringDecoder) null).decode(new byte[]{},
                        70) + screenHeight + ((StringDecoder) null).decode(new byte[]{},
                        160) + screenWidth + ((EncryptedStringDecoder) null).decryptString(new byte[]{},
                        238)
                        + bParam);

        // 横屏
        if (screenWidth > screenHeight) {
            // The two texts are shrunk to size 12, which setTextSize(float) reads as scaled
            // pixels, only when both views resolve.
            TextView txt1 = (TextView) contentView.findViewById(getContext().getResources().getIdentifier
                    (((EncryptedStringDecoder) null).decryptString(new byte[]{}, 54),
                            ((EncryptedStringDecoder) null).decryptString(new byte[]{}, 143), getContext().getPackageName()));
            TextView txt2 = (TextView) contentView.findViewById(getContext().getResources().getIdentifier
                    (((StringDecoder) null).decode(new byte[]{}, 77),
                            ((EncryptedStringDecoder) null).decryptString(new byte[]{}, 104), getContext().getPackageName()));

            if (txt1 != null && txt2 != null) {
                txt1.setTextSize(12);
                txt2.setTextSize(12);
                Logger.logTagged(((EncryptedStringDecoder) null).decryptString(new byte[]{}, 157),
                        ((EncryptedStringDecoder) null).decryptString(new byte[]{}, 125));
            }

            // h is 70% of the screen height, raised to at least the 280 dp pixel count; for
            // example, a 1080 px tall screen gives 756 unless 280 dp converts to more.
            int h = (int) (screenHeight * 0.7);
            int s = DensityUtils.dpToPx(getContext(), 280);
            h = h < s ? s : h;

            s = DensityUtils.dpToPx(getContext(), 320);
            Logger.logTagged(((StringDecoder) null).decode(new byte[]{}, 228),
                    ((StringDecoder) null).decode(new byte[]{}, 228) + s + ((StringDecoder) null).decode(new byte[]{},
                            54) + h);
            // The body gets the 320 dp width s and a content-wrapping height, centered in the
            // RelativeLayout root.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(s, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            bodyView.setLayoutParams(lp);
        }

        // requestWindowFeature must come before setContentView, or Android throws. The content is
        // then set to fill the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        applyWindowStyle();
    }

    /**
     * layoutType has to be read before the dispatch because both row-based layouts branch on it. A
     * layout resource that does not exist yields id 0 from getIdentifier, which fails the positive
     * checks below.
     */
    public void setupDialog(Context context, int progress, String message) {
        int altLayoutId = getContext().getResources().getIdentifier(EncryptedStringDecoder.decryptString(new byte[]{}, 110), EncryptedStringDecoder.decryptString(new byte[]{}, 64), getContext().getPackageName());
        int styledLayoutId = getContext().getResources().getIdentifier(EncryptedStringDecoder.decryptString(new byte[]{}, 227), EncryptedStringDecoder.decryptString(new byte[]{}, 228), getContext().getPackageName());

        // Read through PreferenceStore with 0 as the last argument.
        layoutType = PreferenceStore.getIntPref(EncryptedStringDecoder.decryptString(new byte[]{}, 6), EncryptedStringDecoder.decryptString(new byte[]{}, 253), 0);
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 113), EncryptedStringDecoder
                .decryptString(new byte[]{}, 244) + layoutType +
                StringDecoder.decode(new byte[]{}, 103) + progress +
                StringDecoder.decode(new byte[]{}, 187) + altLayoutId +
                EncryptedStringDecoder.decryptString(new byte[]{}, 239) + styledLayoutId);
        // Prefer the styled layout, then the alternative one, then the built-in default.
        if (styledLayoutId > 0) {
            initStyledLayout(context, progress, message, styledLayoutId);
        } else if (altLayoutId > 0) {
            initAltLayout(context, progress, message, altLayoutId);
        } else {
            initDefaultLayout(context, progress, message);
        }
    }

    /**
     * Stores the listener and, when the current layout has a secondary button, shows the button
     * for a non-null listener or hides it for null. The click handler attached in the init method
     * reads the field at tap time, so no rebinding is needed. In the styled layout the same field
     * holds the selector, so passing null hides that selector.
     */
    public void setSecondaryClickListener(View.OnClickListener listener) {
        if (secondaryButton != null) {
            secondaryButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        }
        secondaryListener = listener;
    }

    /**
     * Mirrors setSecondaryClickListener: the button is shown for a non-null listener and hidden
     * for null, and the click handler picks up the new field value at tap time.
     */
    public void setPrimaryClickListener(View.OnClickListener listener) {
        if (primaryButton != null) {
            primaryButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        }
        primaryListener = listener;
    }

    /**
     * Overrides Dialog.setTitle without calling the superclass, so no window title is set through
     * this call. Text reaches titleView only when it is non-empty and the default layout found the
     * view. value is dereferenced, so it must be non-null.
     */
    @Override
    public void setTitle(CharSequence value) {
        if (value.length() > 0 && titleView != null) {
            titleView.setText(value);
        }
    }

    /**
     * value is a fraction: 0.5 shows 50, and 0.255 shows 25 because the int cast truncates. Zero
     * or negative values leave both views unchanged rather than hiding them.
     */
    public void setProgress(float value) {
        if (value > 0) {
            if (percentText != null) {
                percentText.setText(StringDecoder.decode(new byte[]{}, 60) + (int) (value * 100) + EncryptedStringDecoder.decryptString(new byte[]{}, 218));
                percentText.setVisibility(View.VISIBLE);
            }
            if (percentIcon != null) {
                percentIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Layout with a body, a cover image above it and a close icon; layoutType reorders its two
     * rows. Here the primary and secondary buttons call their listeners directly. The root must be
     * a RelativeLayout. bodyView, backgroundImage, closeImageView, both buttons and the row that
     * layoutType repositions are used without null checks, and their sizes depend on orientation.
     */
    public final void initAltLayout(Context context, int progress, String message, int layoutId) {
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);
        int bodyResId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 64), EncryptedStringDecoder.decryptString(new byte[]{}, 174), getContext().getPackageName());
        int coverResId = getContext().getResources().getIdentifier(EncryptedStringDecoder.decryptString(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 210), getContext().getPackageName());
        bodyView = (LinearLayout) contentView.findViewById(bodyResId);
        backgroundImage = (ImageView) contentView.findViewById(coverResId);
        messageView = (TextView) contentView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 84), getContext().getPackageName()));
        progressTextView = (TextView) contentView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 166), getContext().getPackageName()));
        primaryButton = contentView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 29), getContext().getPackageName()));
        secondaryButton = contentView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 148), EncryptedStringDecoder.decryptString(new byte[]{}, 110), getContext().getPackageName()));
        closeImageView = (ImageView) contentView.findViewById(getContext().getResources().getIdentifier(EncryptedStringDecoder.decryptString(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 166), getContext().getPackageName()));
        firstLayoutId = getContext().getResources().getIdentifier(EncryptedStringDecoder.decryptString(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 162), getContext().getPackageName());
        secondLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 89), getContext().getPackageName());

        // secondRow holds the view with id firstLayoutId, and firstRow holds the view with id
        // secondLayoutId.
        secondRow = contentView.findViewById(firstLayoutId);
        firstRow = contentView.findViewById(secondLayoutId);
        RelativeLayout.LayoutParams index = null;
        // With 0, the view with id secondLayoutId goes below the view with id firstLayoutId; with
        // 1, the order is reversed. Each move adds a 10 dp gap, and other values keep the XML
        // order. The new params replace the row's previous ones, dropping any other rules the XML
        // gave that row.
        if (this.layoutType == 0) {
            index = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            index.addRule(RelativeLayout.BELOW, firstLayoutId);
            index.topMargin = DensityUtils.dpToPx(context, 10);
            firstRow.setLayoutParams(index);
        } else if (this.layoutType == 1) {
            index = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            index.addRule(RelativeLayout.BELOW, secondLayoutId);
            index.topMargin = DensityUtils.dpToPx(context, 10);
            secondRow.setLayoutParams(index);
        }

        // Same hundredths convention, with a suffix after the number; for example, 62 is formatted
        // from 0.62.
        if (progress > 0) {
            DecimalFormat percentFormat = new DecimalFormat(EncryptedStringDecoder.decryptString(new byte[]{}, 155));
            if (progressTextView != null) {
                progressTextView.setText(
                        (percentFormat.format(progress / 100.0)) + EncryptedStringDecoder.decryptString(new byte[]{}, 165));
            }
        }

        // message is dereferenced here, so this path needs a non-null string; an empty one skips
        // the text and marquee setup.
        if (message.length() > 0) {
            if (messageView != null) {
                messageView.setText(message);
                // 文字滚动出来
                messageView.setHorizontallyScrolling(true);
                messageView.setMarqueeRepeatLimit(-1);
                messageView.setClickable(true);
                messageView.setFocusableInTouchMode(true);
                messageView.requestFocus();
                messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getMessageView(ActionDialog.this).setClickable(true);
                        getMessageView(ActionDialog.this).setFocusableInTouchMode(true);
                        getMessageView(ActionDialog.this).requestFocus();
                    }
                });
            }
        }

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // These buttons forward taps straight to the caller's listeners, and they keep the
        // visibility the layout file gives until a setter changes it.
        primaryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (primaryListener != null) {
                    primaryListener.onClick(v);
                }
            }
        });
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (secondaryListener != null) {
                    secondaryListener.onClick(v);
                }
            }
        });

        // mParam (the 350 dp value) and bParam (the 60 dp value) drive both orientation branches
        // below.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int bParam = DensityUtils.dpToPx(getContext(), 60);
        int mParam = DensityUtils.dpToPx(getContext(), 350);
        Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 14),
                EncryptedStringDecoder.decryptString(new byte[]{}, 202) +
                        mParam + StringDecoder.decode(new byte[]{}, 148) + screenWidth + StringDecoder.decode(new byte[]{}, 210) +
                        screenHeight);

        // 横屏
        if (screenWidth > screenHeight) {
            // In landscape, h is the smaller of mParam and the screen height. Suppose dpToPx
            // returns 700 for 350, 120 for 60 and 20 for 10, and the screen is 1080 px tall: h is
            // 700, and the body is 580 by 560 px, pulled down 120 px by its negative bottom
            // margin.
            int h = mParam > screenHeight ? screenHeight : mParam;
            index = new RelativeLayout.LayoutParams(h - bParam, h - bParam - DensityUtils.dpToPx(getContext(), 10));
            index.bottomMargin = bParam * -1;
            index.addRule(RelativeLayout.CENTER_IN_PARENT);
            bodyView.setLayoutParams(index);

            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 197),
                    StringDecoder.decode(new byte[]{}, 197) + h);
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 7),
                    EncryptedStringDecoder.decryptString(new byte[]{}, 229) + bParam);

            // 背景图片
            int a = DensityUtils.dpToPx(getContext(), 70);
            // The cover image is h minus twice the 70 dp value wide and bParam tall. It sits above
            // the body, and its -34 dp bottom margin makes it overlap the body's top. With the
            // numbers above and 140 for 70 dp, it is 420 by 120 px.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(h - (a * 2), bParam);
            lp.bottomMargin = DensityUtils.dpToPx(getContext(), -34);
            lp.topMargin = DensityUtils.dpToPx(getContext(), 10);
            lp.addRule(RelativeLayout.ABOVE, bodyResId);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            backgroundImage.setLayoutParams(lp);

            // The close icon is a 40 dp square placed right of the cover image, resolved through
            // coverResId, offset 10 dp to the left and 18 dp down.
            a = DensityUtils.dpToPx(getContext(), 40);
            lp = new RelativeLayout.LayoutParams(a, a);
            lp.addRule(RelativeLayout.RIGHT_OF, coverResId);
            lp.leftMargin = DensityUtils.dpToPx(getContext(), 10);
            lp.topMargin = DensityUtils.dpToPx(getContext(), 18);
            closeImageView.setLayoutParams(lp);
        } else {

            // 竖屏
            // 部件
            int a = DensityUtils.dpToPx(getContext(), 30);
            // In portrait, the body spans the width minus 30 dp on each side, is mParam tall and
            // is centered.
            index = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mParam);
            index.rightMargin = a;
            index.leftMargin = a;
            index.addRule(RelativeLayout.CENTER_IN_PARENT);
            bodyView.setLayoutParams(index);

            // 背景图片
            a = DensityUtils.dpToPx(getContext(), 70);
            // The cover image above the body spans the width minus 70 dp per side and is bParam
            // tall; its -22 dp bottom margin overlaps the body.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bParam);
            lp.rightMargin = a;
            lp.leftMargin = a;
            lp.bottomMargin = DensityUtils.dpToPx(getContext(), -22);
            lp.addRule(RelativeLayout.ABOVE, bodyResId);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            backgroundImage.setLayoutParams(lp);
        }

        // Same ordering requirement as in initStyledLayout: the window feature is requested before
        // the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        applyWindowStyle();
    }
}
