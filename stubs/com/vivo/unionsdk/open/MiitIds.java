// Stand-in for the system's device-identifier service (OAID/VAID), which the device provides
// outside the app. This device offers none, so there are no ids to give.
package com.vivo.unionsdk.open;

import android.content.Context;

public class MiitIds {

    public static IdInfo getDeviceAvalidIds(Context context) {
        return null;
    }
}
