/*
 * Builds a JSON crash report for a Throwable by filling a ReportInfo with decoded constant
 * strings, OS version, device model, app and position ids from the captured option, device
 * identifiers and a bounded stack trace. The report is then signed with a double digest. The
 * singleton reads VivoAntiFraud.option once, so that option must be set before the first
 * getInstance call.
 */
package com.vivo.mobilead.antifraud.report;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.device.ReportInfo;
import com.vivo.mobilead.antifraud.device.DeviceIdManager;
import com.vivo.mobilead.antifraud.codec.DigestUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

/**
 * CrashReporter builds a JSON report containing a crash stack trace
 */
public final class CrashReporter {

    /**
     * Read once in the constructor, so later changes to VivoAntiFraud.option are not seen; when
     * null, app and position ids are left unset and the position-id JSON entry is skipped.
     */
    private VivoAntiFraud.VivoOption antiFraudOption;

    /**
     * Java initialises this nested class, and so creates INSTANCE, only on first access, and does
     * so thread-safely; this gives lazy creation without locking.
     */
    public static final class InstanceHolder {
        private static final CrashReporter INSTANCE = new CrashReporter();

        private InstanceHolder() {
        }

        public static CrashReporter getInstance() {
            return INSTANCE;
        }
    }

    public static CrashReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    private CrashReporter() {
        antiFraudOption = VivoAntiFraud.option;
    }

    /**
     * Fills the same device and app fields as buildReport, using different decoded constants, but
     * sets no stack trace.
     */
    private ReportInfo buildReportInfo() {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setPlatform(EncryptedStringDecoder.decryptString(new byte[]{}, 175));
        reportInfo.setSdk(StringDecoder.decode(new byte[]{}, 60));
        reportInfo.setVersion(StringDecoder.decode(new byte[]{}, 124));
        reportInfo.setOsVersion(Build.VERSION.RELEASE);
        reportInfo.setModel(Build.MODEL);

        if (antiFraudOption != null) {
            reportInfo.setAppId(antiFraudOption.getAppId());
            reportInfo.setPosId(antiFraudOption.getPosId());
        }

        reportInfo.setHashedId(DeviceIdManager.getInstance().getHashedId());
        reportInfo.setProtectedId(DeviceIdManager.getInstance().getProtectedId());
        reportInfo.setFirstId(DeviceIdManager.getInstance().getFirstId());

        return reportInfo;
    }

    /**
     * Returns an empty string for null input or if printing throws, so callers always get a
     * non-null string.
     */
    private static String getStackTraceText(Throwable t) {
        if (t == null) {
            return "";
        }

        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);

            Throwable exception = t;
            // Each throwable in the cause chain is printed in turn, starting with t itself, into
            // one shared writer.
            while (exception != null) {
                exception.printStackTrace(printWriter);
                exception = exception.getCause();
            }

            printWriter.close();

            String s = stringWriter.toString();
            // Caps the text at 4096 chars; for example, a 5000-char trace keeps only its first
            // 4096 chars.
            if (s.length() > 4096) {
                s = s.substring(0, 4096);
            }

            return s;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Never throws: any failure while building yields e.toString() instead of JSON, so callers
     * cannot tell an error from a report by type alone.
     */
    public final String buildReport(Throwable t) {
        try {
            ReportInfo reportInfo = new ReportInfo();
            reportInfo.setPlatform(EncryptedStringDecoder.decryptString(new byte[]{}, 224));
            reportInfo.setSdk(EncryptedStringDecoder.decryptString(new byte[]{}, 195));
            reportInfo.setVersion(EncryptedStringDecoder.decryptString(new byte[]{}, 139));
            reportInfo.setOsVersion(Build.VERSION.RELEASE);
            reportInfo.setModel(Build.MODEL);

            if (antiFraudOption != null) {
                reportInfo.setAppId(antiFraudOption.getAppId());
                reportInfo.setPosId(antiFraudOption.getPosId());
            }

            reportInfo.setHashedId(DeviceIdManager.getInstance().getHashedId());
            reportInfo.setProtectedId(DeviceIdManager.getInstance().getProtectedId());
            reportInfo.setFirstId(DeviceIdManager.getInstance().getFirstId());

            // Set before signing so the stack trace is covered by the digest.
            reportInfo.setStackTrace(getStackTraceText(t));

            // Digests the ReportInfo, then digests the bytes of that result's string form;
            // getBytes uses the platform default charset.
            String signature =
                    DigestUtils.digest(DigestUtils.digest(reportInfo).toString().getBytes());

            JSONObject json = new JSONObject();
            json.put(EncryptedStringDecoder.decryptString(new byte[]{}, 245), reportInfo.getPayload());
            json.put(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 110));
            if (antiFraudOption != null) {
                json.put(EncryptedStringDecoder.decryptString(new byte[]{}, 233), antiFraudOption.getPosId());
            }
            // The value 1 is a fixed integer, not taken from the report.
            json.put(EncryptedStringDecoder.decryptString(new byte[]{}, 160), 1);
            json.put(EncryptedStringDecoder.decryptString(new byte[]{}, 88), signature);
            json.put(StringDecoder.decode(new byte[]{}, 125), "");
            json.put(StringDecoder.decode(new byte[]{}, 238), "");

            return json.toString();
        } catch (Throwable e) {
            return e.toString();
        }
    }
}
