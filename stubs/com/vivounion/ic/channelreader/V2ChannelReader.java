// Stand-in for the channel-reader library (not in any registry): an APK with a v2 signature keeps the
// channel in the same place here, the zip comment.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class V2ChannelReader {

    public static ChannalInfo readChannl(File apk, String packageName) {
        return V1ChannelReader.readChannel(apk, packageName);
    }
}
