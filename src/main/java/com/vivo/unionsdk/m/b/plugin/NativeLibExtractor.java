/*
 * Copies the native libraries for one ABI out of a plugin APK into a directory. extractNativeLibs
 * creates the directory, asks collectSupportedAbis for candidate ABIs, and hands them to
 * extractAbiLibs. The candidates are ABIs the device supports that the host app's own APK also
 * ships, in device order, or a single default when none match. extractAbiLibs opens the plugin APK
 * once and tries extractLib for each ABI in turn, stopping at the first success, so at most one
 * ABI's libraries are written. No state is kept between calls, and each zip is closed before
 * returning.
 */
package com.vivo.unionsdk.m.b.plugin;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibExtractor {
    public static void extractNativeLibs(Context context, String apkPath, String outputDir) throws IOException {
        File libDir = new File(outputDir);
        // mkdirs also creates missing parents; its result is not checked, so an existing directory
        // is simply reused.
        libDir.mkdirs();
        // Candidate ABIs come from the host app's installed APK, not from apkPath.
        extractAbiLibs(apkPath, libDir, collectSupportedAbis(context));
    }

    // Extracts the libraries of the first ABI in the list that yields any.
    private static void extractAbiLibs(String apkPath, File libDir, ArrayList<String> abis) throws IOException {
        // The plugin APK is opened once and shared by every extractLib attempt.
        ZipFile zipFile = new ZipFile(apkPath);
        try {
            Iterator<String> iterator = abis.iterator();
            while (iterator.hasNext()) {
                String abi = iterator.next();
                if (extractLib(zipFile, abi, libDir)) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 71), EncryptedStringDecoder.decode(new byte[]{}, 38) + abi);
                    // Each exit path closes the zip itself rather than using try-with-resources.
                    zipFile.close();
                    return;
                }
            }
            // No ABI reported success: the method returns normally and nothing is copied.
            zipFile.close();
        } catch (Throwable e) {
            try {
                zipFile.close();
            } catch (Throwable closeError) {
                // A failure while closing is attached to the original error, so the first cause is
                // the one rethrown.
                e.addSuppressed(closeError);
            }
            throw e;
        }
    }

    // ABIs supported by the device that the host APK also ships, in device preference order.
    private static ArrayList<String> collectSupportedAbis(Context context) throws IOException {
        ArrayList<String> apkAbis = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(StringDecoder.decode(new byte[]{}, 19)) && name.endsWith(StringDecoder.decode(new byte[]{}, 51))) {
                    String[] parts = name.split(EncryptedStringDecoder.decode(new byte[]{}, 118));
                    // An entry name that splits into exactly three segments contributes its middle
                    // segment; the contains check keeps each value once, in first-seen order.
                    if (parts.length == 3 && !apkAbis.contains(parts[1])) {
                        apkAbis.add(parts[1]);
                    }
                }
            }
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 68), EncryptedStringDecoder.decode(new byte[]{}, 144) + apkAbis);
        ArrayList<String> deviceAbis = new ArrayList<>();
        // Before API 21 only CPU_ABI and an optional CPU_ABI2 exist; later releases list every
        // supported ABI, most preferred first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            deviceAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            deviceAbis.add(Build.CPU_ABI);
            String cpuAbi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(cpuAbi2)) {
                deviceAbis.add(cpuAbi2);
            }
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 35) + deviceAbis);
        ArrayList<String> abis = new ArrayList<>();
        // Keeps device order. For example, device [arm64-v8a, armeabi-v7a] and host [armeabi-v7a]
        // give [armeabi-v7a].
        Iterator<String> iterator = deviceAbis.iterator();
        while (iterator.hasNext()) {
            String abi = iterator.next();
            if (apkAbis.contains(abi)) {
                abis.add(abi);
            }
        }
        if (abis.isEmpty()) {
            // With no overlap a single fixed default is tried, so the returned list is never
            // empty.
            abis.add(EncryptedStringDecoder.decode(new byte[]{}, 163));
        }
        LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 73) + abis);
        return abis;
    }

    /**
     * Copies every matching entry for this ABI into libDir. Returns true when at least one file
     * was copied, and also when no entry passed the name filter, which extractAbiLibs treats as
     * done. Returns false when entries passed the filter but none matched this ABI.
     */
    private static boolean extractLib(ZipFile zipFile, String abi, File libDir) throws IOException {
        LOG.d(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 2) + abi);
        StringBuilder prefixBuilder = new StringBuilder();
        prefixBuilder.append(EncryptedStringDecoder.decode(new byte[]{}, 121));
        prefixBuilder.append(abi);
        prefixBuilder.append(EncryptedStringDecoder.decode(new byte[]{}, 209));
        String prefix = prefixBuilder.toString();
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        // buffer is never read; its null state only marks the first match, so the log line and the
        // extracted flag are set once.
        byte[] buffer = null;
        boolean found = false;
        boolean extracted = false;
        // All entries are scanned, in whatever order the APK keeps them: only names starting with 'l' are examined.
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            if (name.charAt(0) < 'l') {
                continue;
            }
            if (name.charAt(0) > 'l') {
                continue;
            }
            // Until one entry passes this prefix test, others are skipped; after that found stays
            // true and the test is bypassed for later entries.
            if (!found && !name.startsWith(EncryptedStringDecoder.decode(new byte[]{}, 103))) {
                continue;
            }
            if (name.endsWith(StringDecoder.decode(new byte[]{}, 250)) && name.startsWith(prefix)) {
                if (buffer == null) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 123), EncryptedStringDecoder.decode(new byte[]{}, 243) + abi);
                    buffer = new byte[8192];
                    extracted = true;
                }
                // 47 is the code of '/', so only the text after the last slash becomes the output
                // file name.
                String fileName = name.substring(name.lastIndexOf(47) + 1);
                File target = new File(libDir, fileName);
                LOG.d(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 90) + entry.getName() + EncryptedStringDecoder.decode(new byte[]{}, 38) + abi);
                FileUtils.copyToFile(zipFile.getInputStream(entry), target, true);
            }
            found = true;
        }
        // found is still false only if no entry got past the filters above.
        if (!found) {
            LOG.d(StringDecoder.decode(new byte[]{}, 87), EncryptedStringDecoder.decode(new byte[]{}, 69));
            return true;
        }
        return extracted;
    }
}
