/*
 * Reads five integer extras from the last sticky broadcast that matches a decoded intent action
 * and returns them in a map keyed by decoded names. It needs the application context stored in
 * AppContextHolder. With no context, no stored intent or any exception, it returns whatever it has
 * built so far, which may be an empty map but is never null.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

public final class BatteryInfo {

    public static Map<String, Integer> getBatteryStatus() {
        Map<String, Integer> batteryStatus = new HashMap<>();
        Context context = AppContextHolder.context;
        if (context == null) {
            return batteryStatus;
        }
        try {
            // Sticky broadcast: passing a null receiver just returns the last intent.
            Intent intent = context.registerReceiver(null, new IntentFilter(StringDecoder.decode(new byte[]{}, 201)));
            // No matching sticky broadcast has been sent yet, so there is nothing to read.
            if (null == intent) {
                return batteryStatus;
            }
            // If any later step throws, the entries already added stay in the returned map.
            batteryStatus.put(StringDecoder.decode(new byte[]{}, 185), Integer.valueOf(intent.getIntExtra(StringDecoder.decode(new byte[]{}, 29), 0)));
            batteryStatus.put(StringDecoder.decode(new byte[]{}, 237), Integer.valueOf(intent.getIntExtra(StringDecoder.decode(new byte[]{}, 188), 0)));
            // A missing extra is stored as its default value: 100 for this entry and 0 for the
            // other four.
            batteryStatus.put(EncryptedStringDecoder.decode(new byte[]{}, 88), Integer.valueOf(intent.getIntExtra(StringDecoder.decode(new byte[]{}, 253), 100)));
            batteryStatus.put(EncryptedStringDecoder.decode(new byte[]{}, 114), Integer.valueOf(intent.getIntExtra(StringDecoder.decode(new byte[]{}, 115), 0)));
            batteryStatus.put(StringDecoder.decode(new byte[]{}, 190), Integer.valueOf(intent.getIntExtra(EncryptedStringDecoder.decode(new byte[]{}, 21), 0)));
        } catch (Exception e) {
        }
        return batteryStatus;
    }
}
