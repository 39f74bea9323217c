/*
 * Parses a packet in the CryptoPacket layout inside the constructor. It reads version and mode
 * from the first four bytes, jumps to offset 12 and then takes the seven length-prefixed fields in
 * order. Any failure leaves the header null, so a null getHeader marks a bad packet. Fields read
 * before the failure keep their values, and the later ones stay null.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

// Reads the fields of a CryptoPacket back; a field that isn't there reads as null.
public class PacketReader {
    private CryptoHeader header;
    private final byte[][] fields = new byte[7][];

    public PacketReader(byte[] packet) {
        try {
            ByteBuffer in = ByteBuffer.wrap(packet);
            // getShort is signed, so a stored value above 32767 comes back negative.
            int version = in.getShort();
            int mode = in.getShort();
            // The total length, reserved and marker bytes are skipped without being checked.
            in.position(12);
            for (int i = 0; i < fields.length; i++) {
                int length = in.getInt();
                // A negative length passes this test, but the array allocation below then throws,
                // and the catch also handles that.
                if (length > in.remaining()) {
                    throw new IllegalArgumentException("field length exceeds packet");
                }
                byte[] value = new byte[length];
                in.get(value);
                fields[i] = value;
            }
            header = new CryptoHeader(new String(fields[0], StandardCharsets.UTF_8), version, mode);
        } catch (RuntimeException e) {
            header = null;
        }
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getIv() {
        return fields[1];
    }

    public byte[] getEncryptedKey() {
        return fields[2];
    }

    public byte[] getPayload() {
        return fields[3];
    }

    public byte[] getSignature() {
        return fields[4];
    }

    public byte[] getChecksum() {
        return fields[5];
    }

    public byte[] getTrailer() {
        return fields[6];
    }
}
