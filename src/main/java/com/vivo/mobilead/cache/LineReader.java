/*
 * Reads lines from a byte stream through a fixed-size buffer, splitting on LF and dropping a CR
 * that directly precedes it. readLine and close both lock the source stream, so calls on one
 * reader run one at a time, and close frees the buffer so later reads fail. Bytes left after a
 * returned line stay between pos and end for the next call.
 */
package com.vivo.mobilead.cache;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    private byte[] buf;
    /**
     * Index one past the last valid byte. It is set to -1 just before each refill inside the
     * long-line loop, so it stays -1 when that refill reaches the end of the stream.
     */
    private int end;
    /**
     * Start of the unread bytes in buf.
     */
    private int pos;
    private final Charset charset;
    private final InputStream source;

    public LineReader(InputStream inputStream, Charset charset) {
        this(inputStream, 8192, charset);
    }

    /**
     * A null stream or charset raises NullPointerException through throw null. A negative
     * capacity, or any charset other than IoUtils.CHARSET, is rejected.
     */
    public LineReader(InputStream inputStream, int capacity, Charset charset) {
        if (inputStream == null || charset == null) {
            throw null;
        }
        if (capacity < 0) {
            throw new IllegalArgumentException(EncryptedStringDecoder.decode(new byte[]{}, 6));
        }
        if (!charset.equals(IoUtils.CHARSET)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 209));
        }
        this.source = inputStream;
        this.charset = charset;
        this.buf = new byte[capacity];
    }

    public static Charset getCharset(LineReader lineReader) {
        return lineReader.charset;
    }

    public boolean isEof() {
        return this.end == -1;
    }

    public String readLine() throws IOException {
        synchronized (this.source) {
            if (this.buf == null) {
                throw new IOException(EncryptedStringDecoder.decode(new byte[]{}, 255));
            }
            // An exhausted buffer is refilled first. At the end of the stream fillBuffer throws
            // EOFException, so readLine never returns null.
            if (this.pos >= this.end) {
                fillBuffer();
            }
            for (int i = this.pos; i != this.end; i++) {
                // Example: buf holds a, b, CR, LF, c with pos 0. The LF is at index 3 and index 2
                // holds a CR, so lineEnd is 2, the line is "ab", and pos moves to 4, leaving "c"
                // for the next call.
                if (this.buf[i] == 10) {
                    int lineEnd;
                    if (i != this.pos) {
                        lineEnd = i - 1;
                        if (this.buf[lineEnd] != 13) {
                            lineEnd = i;
                        }
                    } else {
                        lineEnd = i;
                    }
                    String line = new String(this.buf, this.pos, lineEnd - this.pos, this.charset.name());
                    this.pos = i + 1;
                    return line;
                }
            }
            // No line break in the buffer: collect data across refills until one is found
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream((this.end - this.pos) + 80) {
                @Override
                public String toString() {
                    int length = this.count;
                    if (length > 0) {
                        byte[] bytes = this.buf;
                        int last = length - 1;
                        if (bytes[last] == 13) {
                            length = last;
                        }
                    }
                    try {
                        return new String(this.buf, 0, length, LineReader.getCharset(LineReader.this).name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };
            while (true) {
                byteArrayOutputStream.write(this.buf, this.pos, this.end - this.pos);
                // Setting end to -1 before the refill leaves isEof true if fillBuffer throws
                // EOFException here.
                this.end = -1;
                fillBuffer();
                for (int i = this.pos; i != this.end; i++) {
                    if (this.buf[i] == 10) {
                        // When the LF is the first byte of the refill, nothing more is written and
                        // the collected bytes alone form the line.
                        if (i != this.pos) {
                            byteArrayOutputStream.write(this.buf, this.pos, i - this.pos);
                        }
                        this.pos = i + 1;
                        return byteArrayOutputStream.toString();
                    }
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        // Only the first close releases the buffer and closes the stream; later calls do nothing.
        synchronized (this.source) {
            if (this.buf != null) {
                this.buf = null;
                this.source.close();
            }
        }
    }

    /**
     * Always reads into index 0 and overwrites buf, so the bytes between pos and end must already
     * be consumed or copied.
     */
    private void fillBuffer() throws IOException {
        InputStream inputStream = this.source;
        byte[] bytes = this.buf;
        int read = inputStream.read(bytes, 0, bytes.length);
        if (read != -1) {
            this.pos = 0;
            this.end = read;
            return;
        }
        throw new EOFException();
    }
}
