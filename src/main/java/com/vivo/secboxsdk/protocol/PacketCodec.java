package com.vivo.secboxsdk.protocol;

// Big-endian numbers of the packet format.
public class PacketCodec {

    public static int parseShort(byte[] b) {
        return ((b[0] & 0xff) << 8) | (b[1] & 0xff);
    }
}
