// Stand-in for the channel-reader library (not in any registry): tells how an APK is signed (1 jar
// signature only, 2 with an APK Signing Block) and reads its channel.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class ChannelReaderUtil {

    public static int getMode(File apk, String packageName) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            byte[] content = new byte[(int) file.length()];
            file.readFully(content);
            return new String(content, StandardCharsets.ISO_8859_1).contains("APK Sig Block 42") ? 2 : 1;
        } catch (Exception e) {
            return 1;
        }
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        // both signature modes keep the channel in the zip comment here
        return V1ChannelReader.readChannel(apk, packageName);
    }
}
