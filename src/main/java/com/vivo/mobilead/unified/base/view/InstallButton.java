package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.TextView;

/** The button of an app ad that tells the app's download and install state. */
public class InstallButton extends TextView {

    public InstallButton(Context context) {
        super(context);
    }

    public void setInstallText(String text) {
        setText(text);
    }
}
