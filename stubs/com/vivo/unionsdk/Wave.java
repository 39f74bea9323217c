// Stand-in for the SDK's native hash library (loaded with System.loadLibrary on a device), which is
// not here. It hashes with CRC-32 so that signatures are computed the same way each time.
package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class Wave {

    public static void init() {
    }

    public static long waveStringNet(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
