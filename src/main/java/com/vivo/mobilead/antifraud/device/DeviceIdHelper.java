package com.vivo.mobilead.antifraud.device;

import android.os.Build;
import android.util.Pair;

import com.vivo.mobilead.antifraud.cellinfo.BatteryInfo;
import com.vivo.mobilead.antifraud.cellinfo.DeviceIdReader;
import com.vivo.mobilead.antifraud.cellinfo.EnvironmentDetector;
import com.vivo.mobilead.antifraud.cellinfo.SensorInfoReader;
import com.vivo.mobilead.antifraud.cellinfo.StaticFieldReader;
import com.vivo.mobilead.antifraud.cellinfo.SystemPropertyReader;
import com.vivo.mobilead.antifraud.codec.LogHelper;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.zip.eocd.EndOfCentralDirectory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/** The device's local fingerprint: the token the module sends its server, and the OAID it falls back on. */
public class DeviceIdHelper {
    private static final DeviceIdHelper instance = new DeviceIdHelper();

    public static DeviceIdHelper getInstance() {
        return instance;
    }

    /**
     * The token: the stored ids and the OAID, marked as debug by bit 0; with bit 1 also the
     * device's environment (shell uid, battery, sensors, properties, build fields, root/emulator
     * flags, the layout of the app's APK).
     */
    public String getIdByType(int flags) {
        boolean debug = (flags & 1) != 0;
        JSONObject token = new JSONObject();
        DeviceIdCallback ids = new DeviceIdCallback(token);
        try {
            token.put("debug", debug);
            DeviceIdManager.getInstance().fillInfo(ids);
            token.put("oaid", getFallbackId());
            if ((flags & 2) != 0) {
                DeviceIdReader.reportDeviceId(ids);
                token.put("battery", new JSONObject(BatteryInfo.getBatteryStatus()));
                token.put("sensors", new JSONArray(SensorInfoReader.getSensorSummaries()));
                token.put("properties", new JSONObject(SystemPropertyReader.getSystemProperties()));
                token.put("build", new JSONObject(StaticFieldReader.getDeviceFields(debug)));
                token.put("environment", EnvironmentDetector.buildFingerprint(Build.HARDWARE, Build.FINGERPRINT));
                token.put("apk", readApkLayout());
            }
        } catch (Exception e) {
            LogHelper.logThrowable(e);
        }
        return token.toString();
    }

    /** The OAID, from the reader for the phone's maker ("" where none answers). */
    public String getFallbackId() {
        return new com.vivo.mobilead.antifraud.oaid.DeviceIdManager(AppContextHolder.context).getDeviceId();
    }

    // where the app's APK keeps its central directory, and whether it is a ZIP64 one: a repackaged APK differs
    private static String readApkLayout() throws IOException {
        RandomAccessFile apk = new RandomAccessFile(AppContextHolder.context.getApplicationInfo().sourceDir, "r");
        try {
            Pair<ByteBuffer, Long> eocd = EndOfCentralDirectory.findEndOfCentralDirectory(apk);
            if (eocd == null) {
                return "";
            }
            return EndOfCentralDirectory.getCentralDirectoryOffset(eocd.first) + ","
                    + EndOfCentralDirectory.getCentralDirectorySize(eocd.first) + ","
                    + EndOfCentralDirectory.hasLocatorSignature(apk, eocd.second);
        } finally {
            apk.close();
        }
    }
}
