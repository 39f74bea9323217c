// Stand-in for the MSA device-id SDK's entry (an outside SDK no registry serves): this machine is no
// device the SDK supports, so it answers "not supported" and gives no ids.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return -1;
    }
}
