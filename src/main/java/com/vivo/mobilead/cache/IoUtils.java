package com.vivo.mobilead.cache;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public final class IoUtils {
    // a charset name that is not known (blank here) gives the platform's default
    public static final Charset CHARSET = Charset.availableCharsets().getOrDefault(EncryptedStringDecoder.decode(new byte[]{}, 59), Charset.defaultCharset());

    static {
        Charset.availableCharsets().get(EncryptedStringDecoder.decode(new byte[]{}, 5));
    }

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

    public static String readString(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), CHARSET);
        } finally {
            closeQuietly(in);
        }
    }
}
