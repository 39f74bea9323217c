/*
 * Reads the app's own channel identifier from its installed APK and hands it to a callback.
 * readChannel wraps the context's package name in a ChannelReadTask and gives it to
 * ThreadUtils.runOnWorkerThread. The task finds the APK path through PackageManager and asks
 * ChannelReaderUtil for a read mode and a default result. For modes 1 and 2 it replaces that
 * result with the V1 or V2 reader's output. The callback gets the channel string, or an empty
 * string on failure.
 */
package com.vivo.unionsdk.channel;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.unionsdk.account.InitManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelReader {

    /**
     * Carries its inputs through the constructor so doTask can run later on another thread without
     * reaching back to the caller.
     */
    public static class ChannelReadTask extends SafetyTask {
        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ChannelReadTask(Context ctx, String pkgName,
                ChannelInfoCallback callback) {
            this.context = ctx;
            this.packageName = pkgName;
            this.callback = callback;
        }

        @Override
        public void doTask()  {
            // With no callback the result has nowhere to go, so no APK reading is done at all.
            if (callback == null) {
                return;
            }
            try {
                PackageManager pm = context.getPackageManager();
                // An unknown package makes this throw NameNotFoundException, which the catch below
                // turns into an empty result.
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
                File apkFile = new File(appInfo.sourceDir);
                int readMode = ChannelReaderUtil
                        .getMode(apkFile, packageName);
                ChannalInfo channelInfo;
                // This default result is kept for any mode other than 1 or 2.
                channelInfo = ChannelReaderUtil.readChannel(apkFile,
                        packageName);
                if (readMode == 1) {
                    channelInfo = V1ChannelReader.readChannel(apkFile, packageName);
                } else if (readMode == 2) {
                    channelInfo = V2ChannelReader.readChannl(apkFile,packageName);
                }
                // A failed result is reported as empty only while InitManager is enabled; when it
                // is not, the code falls through and passes on whatever channel the failed result
                // holds.
                if (!channelInfo.isRight() && InitManager.getInstance().isEnabled()) {
                    if (channelInfo.mException != null) {
                        LOG.i(EncryptedStringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 222), channelInfo.mException);
                    } else {
                        LOG.i(StringDecoder.decode(new byte[]{}, 104), EncryptedStringDecoder.decode(new byte[]{}, 229));
                    }
                    // An empty string is the failure signal, the same one the catch block sends.
                    callback.onReadResult("");
                    return;
                }
                String channel = channelInfo.getChannel();
                LOG.i(StringDecoder.decode(new byte[]{}, 128), EncryptedStringDecoder.decode(new byte[]{}, 147) + channel);
                callback.onReadResult(channel);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 183), EncryptedStringDecoder.decode(new byte[]{}, 99), e);
                callback.onReadResult("");
            }
        }
    }

    /**
     * Returns at once; the callback is called by the task, not by this method.
     */
    public static void readChannel(Context context, ChannelInfoCallback callback) {
        ThreadUtils.runOnWorkerThread(new ChannelReadTask(context, context.getPackageName(), callback));
    }
}
