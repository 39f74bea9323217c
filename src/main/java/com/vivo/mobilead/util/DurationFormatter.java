/*
 * Formats a count of seconds as hours, minutes and seconds joined by separator constants, padding
 * each number below 10 with a prefix constant, and returns "" for zero or negative input.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

public final class DurationFormatter {

    /**
     * Hours are left out below one hour. Minutes and seconds always appear, each written as a
     * constant when zero. For 3725 seconds, hours = 1, minutes = (3725 − 3600) / 60 = 2 and
     * seconds = 3725 − 3600 − 120 = 5, giving padded 1, separator, padded 2, separator, padded 5.
     */
    public static String formatDuration(long seconds) {
        if (seconds <= 0) {
            return "";
        } else {
            try {
                StringBuilder builder = new StringBuilder();

                // The cast to int is applied before the division, so a value beyond int range is
                // truncated first.
                int hours = (int) seconds / 3600;
                if (hours >= 1) {
                    if (hours < 10) {
                        builder.append(StringDecoder.decode(new byte[]{}, 151));
                    }

                    builder.append(hours).append(EncryptedStringDecoder.decode(new byte[]{}, 147));
                }

                int minutes = (int) (seconds - hours * 3600) / 60;
                if (minutes >= 1) {
                    if (minutes < 10) {
                        builder.append(StringDecoder.decode(new byte[]{}, 173));
                    }

                    builder.append(minutes).append(StringDecoder.decode(new byte[]{}, 247));
                } else {
                    builder.append(StringDecoder.decode(new byte[]{}, 65));
                }

                int remainingSeconds = (int) seconds - hours * 3600 - minutes * 60;
                if (remainingSeconds >= 1) {
                    if (remainingSeconds < 10) {
                        builder.append(StringDecoder.decode(new byte[]{}, 125));
                    }

                    builder.append(remainingSeconds);
                } else {
                    builder.append(StringDecoder.decode(new byte[]{}, 115));
                }

                return builder.toString();
            } catch (Exception e) {
                return "";
            }
        }
    }
}
