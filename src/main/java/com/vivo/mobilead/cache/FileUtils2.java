/*
 * Extracts a zip stream into a directory and deletes directory trees, either directly or on an I/O
 * worker. unzip creates the target directory and any missing parents through mkdirs, joins each
 * entry name onto the target's absolute path, and creates each output file through createFile
 * before copying the entry's bytes into it. deleteAsync hands deleteRecursively to
 * ThreadUtils2.executeIo and holds the FileUtils2 class lock around it, so deletions scheduled
 * that way run one at a time. Failures are logged or turned into false returns rather than thrown,
 * except createFile's IOException, which unzip catches itself.
 */
package com.vivo.mobilead.cache;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.task.SafeRunnable;
import com.vivo.mobilead.util.task.ThreadUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils2 {
    /**
     * Returns true only after every entry has been read; any exception, a rejected name or a
     * failed chunk read returns false, and entries written before that point stay on disk. Once
     * the ZipInputStream exists, closing it in finally also closes the given stream.
     */
    public static boolean unzip(String dir, InputStream inputStream) {
        File file = new File(dir);
        OutputStream fileOutputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            if (!file.exists()) {
                mkdirs(file);
            }
            // The string from EncryptedStringDecoder is appended to the absolute path to form the
            // prefix that each entry name is joined to.
            String basePath = file.getAbsolutePath() + EncryptedStringDecoder.decode(new byte[]{}, 215);
            // From API level N, entry names are decoded with the named charset; earlier levels use
            // ZipInputStream's default constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Charset charset = Charset.forName(EncryptedStringDecoder.decode(new byte[]{}, 77));
                zipInputStream = new ZipInputStream(inputStream, charset);
            } else {
                zipInputStream = new ZipInputStream(inputStream);
            }
            byte[] buffer = new byte[20480];
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    return true;
                }
                // The entry name is joined as it stands, so a name containing subfolders lands in
                // matching subfolders under the target.
                File entryFile = new File(basePath + nextEntry.getName());
                // Reject entries whose name contains the forbidden sequence
                if (nextEntry.getName().contains(EncryptedStringDecoder.decode(new byte[]{}, 10))) {
                    return false;
                }
                // Directory entries only create the folder and its missing parents; they carry no
                // data to copy.
                if (nextEntry.isDirectory()) {
                    mkdirs(entryFile);
                    continue;
                }
                try {
                    // A failed delete is ignored: createNewFile then returns false, and the
                    // FileOutputStream still truncates the old file.
                    if (entryFile.exists()) {
                        entryFile.delete();
                    }
                } catch (Exception ignored) {
                }
                createFile(entryFile);
                fileOutputStream = new FileOutputStream(entryFile);
                while (true) {
                    // Each read asks for at most 4096 bytes of the 20480-byte buffer. A zero-byte
                    // read is retried once; a second zero closes the file and throws, which the
                    // outer catch turns into false. A negative count ends the current entry.
                    int read = zipInputStream.read(buffer, 0, 4096);
                    if (read == 0) {
                        read = zipInputStream.read(buffer, 0, 4096);
                    }
                    if (read < 0) {
                        break;
                    } else if (read != 0) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        closeQuietly(fileOutputStream);
                        throw new IOException(EncryptedStringDecoder.decode(new byte[]{}, 34));
                    }
                }
                // Closing here frees the stream before the next entry opens its own; the finally
                // block closes the last one again, which closeQuietly tolerates.
                closeQuietly(fileOutputStream);
            }
        } catch (Exception e) {
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 144), e.getMessage());
            return false;
        } finally {
            // Only the most recent output stream is still referenced here, so it is flushed and
            // closed before the zip stream itself.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                } catch (Exception ignored) {
                }
                closeQuietly(fileOutputStream);
            }
            closeQuietly(zipInputStream);
        }
    }

    /**
     * Deletes children depth-first before the directory itself, since File.delete cannot remove a
     * non-empty directory. Null or missing paths are ignored, and failed deletes are not reported.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File child : files) {
                        deleteRecursively(child);
                    }
                }
            }
            file.delete();
        }
    }

    // Creates the missing directories from the outermost one inwards; stops creating after the first failure.
    private static boolean mkdirs(File file) {
        boolean result = true;
        try {
            Stack stack = new Stack();
            while (file != null && !file.exists()) {
                stack.push(file);
                file = file.getParentFile();
            }
            while (stack.size() > 0) {
                File directory = (File) stack.pop();
                result = result && directory.mkdir();
            }
        } catch (Exception ignored) {
            return false;
        }
        return result;
    }

    /**
     * Swallows any Throwable from close, errors included, so cleanup never replaces the caller's
     * result.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns at once. On the worker, a null or empty path is skipped, and any Throwable is logged
     * with its message instead of propagating.
     */
    public static void deleteAsync(final String dir) {
        ThreadUtils2.executeIo(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(dir)) {
                        synchronized (FileUtils2.class) {
                            FileUtils2.deleteRecursively(new File(dir));
                        }
                    }
                } catch (Throwable th) {
                    String message = th.getMessage();
                    LogUtil.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 70), message);
                }
            }
        });
    }

    /**
     * Creates missing parents first, then the file. Returns false if the file already exists, and
     * an IOException from createNewFile reaches the caller.
     */
    private static boolean createFile(File file) throws IOException {
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            mkdirs(parentFile);
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }
}
