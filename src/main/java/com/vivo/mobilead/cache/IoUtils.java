/*
 * Provides charset lookup, recursive emptying of directories, quiet closing and whole-file reading
 * for the cache code. CHARSET is resolved once during class initialization; readString decodes
 * with it, and LineReader requires it.
 */
package com.vivo.mobilead.cache;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.mobilead.net.HttpUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public final class IoUtils {
    public static final Charset CHARSET = charset(EncryptedStringDecoder.decode(new byte[]{}, 59));

    static {
        // The looked-up charset is discarded, but an unsupported or malformed name would still
        // throw here and fail class initialization.
        charset(EncryptedStringDecoder.decode(new byte[]{}, 5));
    }

    // a charset with no name (blank here) is the platform's default
    public static Charset charset(String name) {
        return name.isEmpty() ? Charset.defaultCharset() : Charset.forName(name);
    }

    /**
     * Empties a directory but keeps it: subdirectories are emptied before their own delete, and
     * the first child that cannot be deleted stops the walk with an IOException naming it, leaving
     * the rest in place. A path that listFiles cannot list, such as a plain file, throws instead.
     */
    public static void deleteContents(File file) throws IOException {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isDirectory()) {
                    deleteContents(child);
                }
                if (!child.delete()) {
                    throw new IOException(EncryptedStringDecoder.decode(new byte[]{}, 240) + child);
                }
            }
            return;
        }
        throw new IOException(StringDecoder.decode(new byte[]{}, 91) + file);
    }

    /**
     * Checked exceptions from close are swallowed, but a RuntimeException is rethrown and leaves
     * the remaining closeables unclosed.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Reads the whole file into memory and decodes it with CHARSET; the stream is closed even when
     * reading fails.
     */
    public static String readString(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            return new String(HttpUtils.readAllBytes(in), CHARSET);
        } finally {
            closeQuietly(in);
        }
    }
}
