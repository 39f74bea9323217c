/*
 * Records one cached resource: its URL, its size, its MIME type and a timestamp. The timestamp is
 * the only field that can change after construction, and the shorter constructor sets it to 0.
 * toString joins decoded labels with the field values.
 */
package com.vivo.mobilead.net2;

import app.crypto.strings.EncryptedStringDecoder;

public class CacheEntry {

    public final String url;
    public final long size;
    public final String mimeType;
    /**
     * Left mutable so the timestamp can be updated after the entry is created.
     */
    public long timestamp;

    public CacheEntry(String url, long size, String mimeType) {
        this(url, size, mimeType, 0L);
    }

    public CacheEntry(String url, long size, String mimeType, long timestamp) {
        this.url = url;
        this.size = size;
        this.mimeType = mimeType;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Builds the text from decoded label strings, with URL and MIME type in quotes.
        return new StringBuilder().append(
                EncryptedStringDecoder.decryptString(new byte[]{}, 36)).append(url).append("'")
                .append(EncryptedStringDecoder.decryptString(new byte[]{}, 50)).append(
                        size).append(EncryptedStringDecoder.decryptString(new byte[]{}, 48))
                .append(mimeType).append("'")
                .append(EncryptedStringDecoder
                        .decryptString(new byte[]{}, 181)).append(timestamp).append("'}")
                .toString();
    }
}
