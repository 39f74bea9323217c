// Stand-in for the VirtualView template engine bundled in the ad SDK (com.vivo.advv): its text check.
package com.vivo.advv;

public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
