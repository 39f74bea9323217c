// Stand-in for the channel-reader library (not in any registry): tells how an APK is signed (1 jar
// signature only, 2 with an APK Signing Block) and reads its channel.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class ChannelReaderUtil {
    private static final byte[] SIGNING_BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    public static int getMode(File apk, String packageName) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            byte[] content = new byte[(int) file.length()];
            file.readFully(content);
            for (int i = content.length - SIGNING_BLOCK_MAGIC.length; i >= 0; i--) {
                if (content[i] == 'A' && new String(content, i, SIGNING_BLOCK_MAGIC.length, StandardCharsets.US_ASCII).equals("APK Sig Block 42")) {
                    return 2;
                }
            }
            return 1;
        } catch (Exception e) {
            return 1;
        }
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return getMode(apk, packageName) == 2 ? V2ChannelReader.readChannl(apk, packageName) : V1ChannelReader.readChannel(apk, packageName);
    }
}
