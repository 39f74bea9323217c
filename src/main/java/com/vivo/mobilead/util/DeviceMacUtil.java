package com.vivo.mobilead.util;

import com.vivo.mobilead.cache.IoUtils;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceMacUtil {
    private static final String logTag = EncryptedStringDecoder.decryptString(new byte[] {}, 90);

    private static String getWifiMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(EncryptedStringDecoder.decryptString(new byte[] {}, 63));
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            LogUtil.logWarning(logTag, "" + e.getMessage());
        }
        return "";
    }

    public static String getDeviceMacAddress(Context context) {
        String deviceMac = null;
        int version = Build.VERSION.SDK_INT;
        if (version < Build.VERSION_CODES.M) {
            LogUtil.logInfo(EncryptedStringDecoder.decryptString(new byte[] {}, 181), StringDecoder.decode(new byte[] {}, 46));
            deviceMac = getWifiMacAddress(context);
        } else if (version < Build.VERSION_CODES.N && version >= Build.VERSION_CODES.M) {
            LogUtil.logInfo(StringDecoder.decode(new byte[] {}, 125), EncryptedStringDecoder.decryptString(new byte[] {}, 247));
            deviceMac = getMacFromShellOrWifi(context);
        } else if (version >= Build.VERSION_CODES.N) {
            LogUtil.logInfo(StringDecoder.decode(new byte[] {}, 153), StringDecoder.decode(new byte[] {}, 221));
            if (!TextUtils.isEmpty(getMacFromShellOrWifi(context))) {
                LogUtil.logInfo(StringDecoder.decode(new byte[] {}, 135), EncryptedStringDecoder.decryptString(new byte[] {}, 227));
                deviceMac = getMacFromShellOrWifi(context);
            } else if (!TextUtils.isEmpty(getInterfaceMacAddress())) {
                LogUtil.logInfo(StringDecoder.decode(new byte[] {}, 73), EncryptedStringDecoder.decryptString(new byte[] {}, 62));
                deviceMac = getInterfaceMacAddress();
            } else {
                LogUtil.logInfo(StringDecoder.decode(new byte[] {}, 118), StringDecoder.decode(new byte[] {}, 41));
                deviceMac = getEthernetMacAddress();
            }
        }
        return deviceMac;
    }

    private static String getMacFromShellOrWifi(Context context) {
        String mac = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String wifiMac = getWifiMacWithPermission(context);
            if (!TextUtils.isEmpty(wifiMac)) {
                return wifiMac;
            }
        }

        InputStreamReader ir = null;
        LineNumberReader input = null;
        try {
            java.lang.Process pp = Runtime.getRuntime()
                    .exec(EncryptedStringDecoder.decryptString(new byte[] {}, 98));
            ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            for (String line = ""; line != null; ) {
                line = input.readLine();
                if (line != null) {
                    mac = line.trim();
                    break;
                }
            }
        } catch (Exception ex) {
            LogUtil.logInfo(logTag, StringDecoder.decode(new byte[] {}, 183) + ex.toString());
        } finally {
            IoUtils.closeQuietly(ir);
            IoUtils.closeQuietly(input);
        }
        if (TextUtils.isEmpty(mac)) {
            try {
                return readFileText(EncryptedStringDecoder.decryptString(new byte[] {}, 251)).toUpperCase()
                        .substring(0, 17);
            } catch (Exception e) {
                LogUtil.logInfo(logTag, StringDecoder.decode(new byte[] {}, 41) + e.toString());
            }
        }
        return mac;
    }

    private static String getWifiMacWithPermission(Context context) {
        String mac = "";

        try {
            if (hasWifiStatePermission(context)) {

                WifiManager wifi =
                        (WifiManager) context.getApplicationContext()
                                .getSystemService(
                                        StringDecoder.decode(new byte[] {}, 255));

                WifiInfo wifiInfo = wifi.getConnectionInfo();
                if (wifiInfo != null) {
                    mac = wifiInfo.getMacAddress();
                }
            }
        } catch (Exception ex) {
            LogUtil.logInfo(logTag, EncryptedStringDecoder.decryptString(new byte[] {}, 242) + ex.getMessage());
        }
        return mac;
    }

    private static boolean hasWifiStatePermission(Context context) {
        if (context.checkCallingOrSelfPermission(EncryptedStringDecoder.decryptString(new byte[] {}, 107)) 
        		== PackageManager.PERMISSION_GRANTED) {
            LogUtil.logInfo(logTag + StringDecoder.decode(new byte[] {}, 223), StringDecoder.decode(new byte[] {}, 12));
            return true;
        } else {
            return false;
        }
    }

    private static String getEthernetMacAddress() {
        String macAddr = execCommandForLine(EncryptedStringDecoder.decryptString(new byte[] {}, 229), StringDecoder.decode(new byte[] {}, 71));
        if (macAddr == null) {
            return EncryptedStringDecoder.decryptString(new byte[] {}, 59);
        }

        if (macAddr.length() > 0 && macAddr.contains(EncryptedStringDecoder.decryptString(new byte[] {}, 114)))
            macAddr = macAddr.substring(macAddr.indexOf(StringDecoder.decode(new byte[] {}, 35)) + 6, macAddr.length() - 1);
        return macAddr;
    }

    // Returns the first output line containing the keyword, or null if there is none;
    // if the command fails, the lines read so far are returned joined together.
    private static String execCommandForLine(String cmd, String keywork) {
        String line = "";
        String output = "";
        BufferedReader reader = null;
        InputStreamReader ir = null;
        try {
            Process pp = Runtime.getRuntime().exec(cmd);
            ir = new InputStreamReader(pp.getInputStream());
            reader = new BufferedReader(ir);
            while ((line = reader.readLine()) != null) {
                if (line.contains(keywork)) {
                    return line;
                }
                output += line;
            }
        } catch (Exception e) {
            LogUtil.logVerbose(logTag, EncryptedStringDecoder.decryptString(new byte[] {}, 128) + e);           
            return output;
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(ir);
        }
        return line;
    }

    private static String getInterfaceMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (intf.getName().equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[] {}, 135))) {
                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null) {
                        return null;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (int idx = 0; idx < mac.length; idx++) {
                        byte aMac = mac[idx];
                        buf.append(String.format(EncryptedStringDecoder.decryptString(new byte[] {}, 179), aMac));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Exception e) {
            LogUtil.logInfo(logTag, EncryptedStringDecoder.decryptString(new byte[] {}, 55) + e);
        }
        return null;
    }

    private static String readFileText(String filePath) throws Exception {
        FileReader streamReader = null;
        // The message logged when closing fails depends on how reading ended.
        int closeMessageKey = 17;
        try {
            streamReader = new FileReader(filePath);
            String text = readAllText(streamReader);
            closeMessageKey = 229;
            return text;
        } catch (Exception e) {
            LogUtil.logInfo(logTag, EncryptedStringDecoder.decryptString(new byte[] {}, 143) + e.getMessage());
            closeMessageKey = 48;
        } finally {
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (Exception e) {
                    LogUtil.logInfo(logTag, StringDecoder.decode(new byte[] {}, closeMessageKey) + e.getMessage());
                }
            }
        }
        return "";
    }

    private static String readAllText(Reader reader) throws Exception {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        int bytesRead = reader.read(buffer);
        while (bytesRead >= 0) {
            text.append(buffer, 0, bytesRead);
            bytesRead = reader.read(buffer);
        }
        return text.toString();
    }
}
