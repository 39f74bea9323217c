// Stand-in for the channel-reader library (not in any registry). Channel packers write the channel into
// the APK; this stand-in reads it from the zip archive's comment.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.util.zip.ZipFile;

public class V1ChannelReader {

    public static ChannalInfo readChannel(File apk, String packageName) {
        try (ZipFile zip = new ZipFile(apk)) {
            return new ChannalInfo(zip.getComment(), null);
        } catch (Exception e) {
            return new ChannalInfo(null, e);
        }
    }
}
