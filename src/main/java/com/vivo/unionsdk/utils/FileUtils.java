/*
 * Streams files in 8 KB chunks to hash or copy them, deletes directory trees, and closes streams
 * while swallowing close errors. digest() and copyToFile() catch every exception and report it
 * through their return value (null or false) rather than throwing. Both close their streams in
 * finally through closeQuietly().
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileUtils {

    // The file's digest in lower-case hex, or null when the file or the algorithm can't be read.
    public static String digest(File file, String algorithm) {
        InputStream in = null;
        try {
            // The algorithm is looked up before the file is opened, so an unknown name returns
            // null while in is still null, and closeQuietly skips it.
            MessageDigest md = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest()) {
                // %02x pads each byte to two digits, so the byte 0x0a gives "0a" and a 16-byte
                // digest gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean copyToFile(InputStream in, File file, boolean append) {
        OutputStream out = null;
        try {
            // A file with no parent path makes getParentFile() null; the NullPointerException is
            // caught and the method returns false.
            file.getParentFile().mkdirs();
            // append true adds to the end of an existing file; false truncates it first.
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            LOG.e("FileUtils", "copy", e);
            return false;
        } finally {
            closeQuietly(out);
            // The caller's input stream is closed here too, so it can't be read again after this
            // call.
            closeQuietly(in);
        }
    }

    public static void delete(File file) {
        // listFiles() returns null for a plain file or an unreadable directory, which ends the
        // recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because a directory that still has entries can't be deleted; the
        // result is ignored.
        file.delete();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // nothing left to do with it
            }
        }
    }
}
