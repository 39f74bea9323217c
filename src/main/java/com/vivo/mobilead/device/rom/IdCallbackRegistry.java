package com.vivo.mobilead.device.rom;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.provider.SystemIdUtil;

/** Asks the ROM's own id service for the OAID: ROMs the SDK knows keep it in their system id provider. */
public final class IdCallbackRegistry {

    public static void register(Context context, IdCallback callback) {
        if (context == null || callback == null) {
            return;
        }
        boolean knownRom = RomUtils.isOemMatchA() || RomUtils.isOemMatchB() || RomUtils.isOemMatchC() || RomUtils.hasLookupValue();
        String oaid = knownRom ? SystemIdUtil.getOaid(context) : null;
        if (TextUtils.isEmpty(oaid)) {
            callback.onFailure(new IllegalStateException("no OAID from this ROM"));
        } else {
            callback.onSuccess(oaid);
        }
    }
}
