package com.vivo.mobilead.antifraud.zip.eocd;

import app.crypto.strings.EncryptedStringDecoder;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Helper class for reading End of Central Directory
 */
public final class EndOfCentralDirectory {

    /**
     * Signature of ZIP64 EOCD Locator, as read big-endian by {@link RandomAccessFile#readInt()}.
     */
    private static final int LOCATOR_SIGNATURE = 0x504b0607;

    /**
     * Size of ZIP64 EOCD Locator.
     */
    private static final int LOCATOR_SIZE = 20;

    /**
     * Signature of Central Directory End record.
     */
    private static final int SIGNATURE = 0x06054b50;

    private static final int MIN_SIZE = 22;

    /**
     * Offset of [Size of] Central Directory field.
     */
    private static final int CD_SIZE_OFFSET   = 12;

    /**
     * Offset of [File Offset of] Central Directory.
     */
    private static final int CD_OFFSET_OFFSET = 16;

    /**
     * Offset of Comment Length field.
     */
    private static final int COMMENT_LENGTH_OFFSET = 20;

    /**
     * Maximum size of File Comment field.
     */
    private static final int MAX_COMMENT_SIZE = 65535;

    /**
     * Get [File Offset of] Central Directory from End of Central Directory Entry
     */
    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + CD_OFFSET_OFFSET);
    }

    /**
     * Get [Size of] Central Directory from End of Central Directory Entry
     */
    public static long getCentralDirectorySize(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + CD_SIZE_OFFSET);
    }

    private static long readUnsignedInt(ByteBuffer eocd, int offset) {
        return eocd.getInt(offset) & 0xFFFFFFFFL;
    }

    private static int readUnsignedShort(ByteBuffer eocd, int offset) {
        return eocd.getShort(offset) & 0xFFFF;
    }

    /**
     * Find End of Central Directory Entry from RandomAccessFile
     *
     * @param mainFile  The main app APK RandomAccessFile
     * @return          The pair of End of Central Directory Entry and its offset
     */
    public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile mainFile)
            throws IOException {
        if (mainFile.length() < MIN_SIZE) {
            return null;
        }
        Pair<ByteBuffer, Long> result = searchEndOfCentralDirectory(mainFile, 0);
        if (result != null) {
            return result;
        }

        result = searchEndOfCentralDirectory(mainFile, MAX_COMMENT_SIZE);
        return result;
    }

    /**
     * Finds the start of End of Central Directory, allowing a comment of at most
     * {@code maxCommentSize} bytes. Returns {@code null} if it is not found.
     *
     * @return
     * {@code ByteBuffer} starting at the signature of End of Central Directory, and its offset
     * in the file.
     * {@code ByteBuffer} will have byte order of {@code ByteOrder.LITTLE_ENDIAN}.
     */
    private static Pair<ByteBuffer, Long> searchEndOfCentralDirectory(RandomAccessFile mainFile,
                                                                      int maxCommentSize)
            throws IOException {
        if (maxCommentSize < 0 || maxCommentSize > MAX_COMMENT_SIZE) {
            throw new IllegalArgumentException(
                    EncryptedStringDecoder.decryptString(new byte[]{}, 99) +
                            maxCommentSize);
        }
        long fileLength = mainFile.length();
        if (fileLength < MIN_SIZE) {
            return null;
        }

        // Read as much of the comment as allowed, and EOCD from there.
        int maxSize = MIN_SIZE + (int) Math.min(maxCommentSize, fileLength - MIN_SIZE);
        ByteBuffer buffer = ByteBuffer.allocate(maxSize);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // Read the tail of the file, but make sure not to go in front of its start.
        long readOffset = fileLength - buffer.capacity();
        mainFile.seek(readOffset);
        // Read the whole data blob
        mainFile.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());

        // Try to find the EOCD signature followed by a matching comment length.
        int eocdOffset = findEocdOffset(buffer);
        if (eocdOffset == -1) {
            return null;
        }
        ((Buffer) buffer).position(eocdOffset);
        ByteBuffer eocdBuf = buffer.slice();
        eocdBuf.order(ByteOrder.LITTLE_ENDIAN);

        return Pair.create(eocdBuf, readOffset + eocdOffset);
    }

    public static final boolean hasLocatorSignature(RandomAccessFile raf, long offset) throws IOException {
        long signatureOffset = offset - LOCATOR_SIZE;
        if (signatureOffset < 0) {
            return false;
        }

        raf.seek(signatureOffset);
        return raf.readInt() == LOCATOR_SIGNATURE;
    }

    /**
     * This method inspects a buffer to find the EOCD (located at the end). We iterate backwards
     * from capacity - MIN_SIZE, and accept the first position holding the EOCD signature whose
     * comment length field matches the number of bytes following the record.
     *
     * @param directBufEnd little-endian ByteBuffer holding the tail of the file
     * @return The offset of the EOCD in the buffer, or -1 if it is not found
     * @throws IllegalArgumentException if directBufEnd is not little-endian
     */
    private static int findEocdOffset(ByteBuffer directBufEnd) {
        checkLittleEndian(directBufEnd);

        int eocdSize = directBufEnd.capacity();
        if (eocdSize < MIN_SIZE) {
            return -1;
        }

        int baseEocdOffset = eocdSize - MIN_SIZE;
        int maxCommentSize = Math.min(baseEocdOffset, MAX_COMMENT_SIZE);
        for (int commentSize = 0; commentSize <= maxCommentSize; commentSize++) {
            int eocdOffset = baseEocdOffset - commentSize;
            if (directBufEnd.getInt(eocdOffset) == SIGNATURE) {
                if (readUnsignedShort(directBufEnd,
                        eocdOffset + COMMENT_LENGTH_OFFSET) == commentSize) {
                    return eocdOffset;
                }
            }
        }
        return -1;
    }

    private static void checkLittleEndian(ByteBuffer span) {
        if (span.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(EncryptedStringDecoder.decryptString(new byte[]{},
                    198));
        }
    }
}
