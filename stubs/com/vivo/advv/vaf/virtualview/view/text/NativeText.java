// Stand-in for the VirtualView template engine bundled in the ad SDK: a text element.
package com.vivo.advv.vaf.virtualview.view.text;

import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class NativeText extends NativeViewBase {

    public NativeText(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new TextView(context.forViewConstruction());
    }

    public CharSequence getText() {
        return ((TextView) __mNative).getText();
    }

    public void setText(String text) {
        ((TextView) __mNative).setText(text);
    }
}
