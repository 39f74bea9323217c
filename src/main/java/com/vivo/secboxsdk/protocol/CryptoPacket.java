/*
 * Builds the byte form of an encrypted packet from the fields given to the constructor, plus an
 * optional signature, checksum and trailer set afterwards. toBytes writes the seven
 * length-prefixed fields into a separate body first. Only then does it write the 12-byte head,
 * because the head carries the total length and that needs the body's size.
 */
package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

// An encrypted packet. Layout (big-endian): version (2), mode (2), total length (4), reserved (2),
// marker 500 (2), then the algorithm name, IV, encrypted key, data, signature, checksum and trailer,
// each as a 4-byte length and its bytes. PacketReader reads it back.
public class CryptoPacket {
    public static final int MARKER = 500;
    private final String algorithm;
    private final int version;
    private final int mode;
    private final byte[] data;
    private final byte[] iv;
    private final byte[] encryptedKey;
    /**
     * These three stay null unless their setters run, and toBytes writes a null field as zero
     * length.
     */
    private byte[] signature;
    private byte[] checksum;
    private byte[] trailer;

    public CryptoPacket(String algorithm, int version, int mode, byte[] data, byte[] iv, byte[] encryptedKey) {
        this.algorithm = algorithm;
        this.version = version;
        this.mode = mode;
        this.data = data;
        this.iv = iv;
        this.encryptedKey = encryptedKey;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public void setChecksum(byte[] checksum) {
        this.checksum = checksum;
    }

    public void setTrailer(byte[] trailer) {
        this.trailer = trailer;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] toBytes() {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(body);
            // The order here fixes the field indices 0 to 6 that PacketReader reads back. A null
            // algorithm throws a NullPointerException before anything is written.
            for (byte[] field : new byte[][]{algorithm.getBytes(StandardCharsets.UTF_8), iv, encryptedKey, data, signature, checksum, trailer}) {
                // A null field becomes an empty one, so PacketReader later returns an empty array
                // for it, not null.
                byte[] value = field == null ? new byte[0] : field;
                out.writeInt(value.length);
                out.write(value);
            }
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            DataOutputStream head = new DataOutputStream(packet);
            // writeShort keeps only the low 16 bits of version and mode.
            head.writeShort(version);
            head.writeShort(mode);
            // The total counts the 12-byte head plus the body. For example, with algorithm "AES"
            // and every other field empty, the body is 7*4 + 3 = 31 bytes and the total is 43.
            head.writeInt(12 + body.size());
            head.writeShort(0);
            head.writeShort(MARKER);
            body.writeTo(packet);
            return packet.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
