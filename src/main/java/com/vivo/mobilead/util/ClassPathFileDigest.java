/*
 * Finds a file with a fixed decoded name in the directories listed in the class loader's string
 * form. It reports either the file's digest as uppercase hex or its length in bytes.
 * getClassPathEntries parses the loader string, and findTargetFile takes the first entry whose
 * directory holds the file. Both public methods swallow failures, returning an empty string or -1.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class ClassPathFileDigest {

    private ClassPathFileDigest() {
    }

    /**
     * 在类路径目录中查找目标文件
     *
     * @return File file文件
     */
    private static File findTargetFile() {
        try {
            File targetFile = null;
            String[] array = getClassPathEntries();
            if (array != null) {
                for (String item : array) {
                    // Entries are trimmed and empty ones skipped; the first directory that holds
                    // the file wins.
                    if (!TextUtils.isEmpty(item)) {
                        targetFile = new File(item.trim(), StringDecoder.decode(new byte[]{}, 134));
                        if (targetFile.exists()) {
                            return targetFile;
                        }
                    }
                }
            }
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * 从ClassLoader的描述字符串中获取类路径目录
     *
     * @return 路径数组
     */
    private static String[] getClassPathEntries() {
        ClassLoader classloader = ClassPathFileDigest.class.getClassLoader();
        if (classloader == null) {
            return null;
        }

        // Relies on the class loader's toString listing its path entries. The text from the marker
        // onward is stripped by a literal replace and a regex replaceAll, then split into entries.
        String classpath = classloader.toString();
        int si = classpath.indexOf(EncryptedStringDecoder.decryptString(new byte[]{},
                                                239));
        // Without the marker there is nothing to parse, and the null return is treated by
        // findTargetFile as not found.
        if (si != -1) {
            String s = classpath.substring(si);
            s = s.replace(EncryptedStringDecoder.decryptString(new byte[]{},
                                                    12), "");
            s = s.replaceAll(EncryptedStringDecoder.decryptString(new byte[]{},
                                                           185), "");
            return s.split(StringDecoder.decode(new byte[]{}, 244));
        }

        return null;
    }

    /**
     * 获取目标文件的摘要散列值
     *
     * @return String string
     */
    public static String getFileHash() {
        try {
            File targetFile = findTargetFile();
            if (targetFile != null) {
                return computeDigest(targetFile);
            }
        } catch (Throwable t) {
        }

        return "";
    }

    /**
     * 获取目标文件大小
     *
     * @return long long
     */
    public static long getFileSize() {
        try {
            File targetFile = findTargetFile();
            if (targetFile != null) {
                return targetFile.length();
            }
        } catch (Throwable t) {
        }
        // -1 separates a missing file from an empty one, which reports 0.
        return -1;
    }


    /**
     * Get the digest value of the file
     *
     * @param f file
     * @return String string
     */
    private static String computeDigest(File f) {
        if (f == null || !f.isFile()) {
            return "";
        }
        MessageDigest digester;
        byte[] bytes;
        int byteCount;

        // Reads in 20480-byte chunks, so large files are hashed without loading them whole.
        byte[] buffer = new byte[4096 * 5];
        FileInputStream fis = null;
        try {
            digester = MessageDigest.getInstance(EncryptedStringDecoder.decryptString(new byte[]{},
                                                                               250));
            fis = new FileInputStream(f);
            while ((byteCount = fis.read(buffer)) != -1) {
                digester.update(buffer, 0, byteCount);
            }
            bytes = digester.digest();

        } catch (Exception e) {
            return "";
        } finally {
            // The stream is closed on every path, including when hashing fails.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
        return toHex(bytes);
    }

    /**
     * Convert byte array to hex string
     *
     * @param bytes byte[]
     * @return string String
     */

    private static String toHex(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return "";
        }

        StringBuffer ret = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            String hex = Integer.toHexString(b);
            // Integer.toHexString drops the leading zero (byte 0x0A gives "a"), so one-character
            // results get a decoded padding prefix to keep two characters per byte.
            if (hex.length() == 1) {
                ret.append(EncryptedStringDecoder.decryptString(new byte[]{},
                                                                      63));
            }
            ret.append(hex);
        }

        // The result is uppercase, unlike the lowercase hex in CipherUtil.
        return ret.toString().toUpperCase();
    }
}
