/*
 * Builds a dialog whose content is a DialogLayout, caches that layout's title, content and two
 * button views, and lets subclasses fill them through the setters. The constructor runs
 * createLayout, then bindViews, then setTransparentBackground. Subclasses that override
 * createLayout must assign the layout field there, because bindViews reads it right after. The
 * public clicked flag is state that subclasses use to ignore repeated taps, and resetClicked
 * clears it.
 */
package com.vivo.sdkplugin.dialog;

import app.crypto.strings.EncryptedStringDecoder;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class BaseDialog extends Dialog {
    public boolean clicked = false;

    public Context context;

    public DialogLayout layout;

    private TextView contentView;

    private TextView leftButton;

    private TextView rightButton;

    private TextView titleView;

    /**
     * createLayout is called here, before a subclass constructor body runs, so ForceExitDialog
     * sets its own message and builds its views only after super returns.
     */
    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        createLayout();
        bindViews();
        setTransparentBackground();
    }

    /**
     * If createLayout left layout null, all four view fields stay null, and the two text setters
     * then silently do nothing.
     */
    private void bindViews() {
        DialogLayout dialogLayout = this.layout;
        if (dialogLayout != null) {
            this.titleView = dialogLayout.getTitleTextView();
            this.contentView = this.layout.getContentView();
            this.leftButton = this.layout.getLeftButton();
            this.rightButton = this.layout.getRightButton();
        }
    }

    /**
     * Looks up a view id by a decoded resource name and clears that view's background. Any failure
     * is swallowed so that construction still completes, such as getIdentifier returning 0 for an
     * unknown name and findViewById then giving null.
     */
    private void setTransparentBackground() {
        try {
            Resources resources = getContext().getResources();
            int color = resources.getIdentifier(EncryptedStringDecoder.decryptString(new byte[]{}, 206), null, null);
            findViewById(color).setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception exception) {}
    }

    public View getContentView() {
        return this.contentView;
    }

    public Context getHostContext() {
        return this.context;
    }

    public void resetClicked() {
        this.clicked = false;
    }

    /**
     * The text is parsed as HTML, so markup renders instead of showing literally; the call is
     * skipped when no content view was bound.
     */
    public void setContentText(String text) {
        TextView textView = this.contentView;
        if (textView != null)
            textView.setText(Html.fromHtml(text));
    }

    public void setTitleText(String text) {
        TextView textView = this.titleView;
        if (textView != null)
            textView.setText(Html.fromHtml(text));
    }

    /**
     * Returns the button so the caller can chain a click listener onto it.
     */
    public TextView setLeftButtonText(String text) {
        this.leftButton.setText(text);
        return this.leftButton;
    }

    public TextView setRightButtonText(String text) {
        this.rightButton.setText(text);
        return this.rightButton;
    }

    public void createLayout() {
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        DialogLayout dialogLayout = new DialogLayout(this.context);
        setContentView(dialogLayout, dialogLayout.getDefaultLayoutParams());
        this.layout = dialogLayout;
    }
}
