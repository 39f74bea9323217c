/*
 * Sends debug messages to TaggedLog under a tag decoded at runtime, but only while enabled is
 * true; a null message is swapped for a decoded default string.
 */
package com.vivo.mobilead.device.rom;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.logging.TaggedLog;

public final class DebugLogger {

    private static boolean enabled = false;

    public static void log(Object msg) {

        if (!enabled) return;
        if (msg == null){
            msg = EncryptedStringDecoder.decryptString(new byte[]{} , 52);
        }

        String msgStr = "" + msg;
        TaggedLog.debug(StringDecoder.decode(new byte[]{}, 176), msgStr);
    }

}
