/*
 * A CommonWebView that also carries the S5View type and adds no web behavior of its own. Its one
 * constructor passes the context and a flag straight to CommonWebView.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

public class WebAdView extends CommonWebView implements S5View {


    private String firstText = StringDecoder.decode(new byte[]{-79}, 131);
    private String secondText = StringDecoder.decode(new byte[]{101}, 81);
    private String thirdText = EncryptedStringDecoder.decryptString(new byte[]{}, 68);

    /**
     * IsUseWk is forwarded without any checks; how it is used is decided inside CommonWebView.
     */
    public WebAdView(Context context, boolean IsUseWk) {
        super(context, IsUseWk);
    }
}
