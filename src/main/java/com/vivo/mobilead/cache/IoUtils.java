package com.vivo.mobilead.cache;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public final class IoUtils {
    public static final Charset CHARSET = Charset.forName(EncryptedStringDecoder.decode(new byte[]{}, 59));

    static {
        Charset.forName(EncryptedStringDecoder.decode(new byte[]{}, 5));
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

    public static void closeQuietly(Closeable closeable) {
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
