package com.vivo.secboxsdk.protocol;

// The head of a packet: the cipher's name, the format version and the mode.
public class CryptoHeader {
    private final String algorithm;
    private final int version;
    private final int mode;

    public CryptoHeader(String algorithm, int version, int mode) {
        this.algorithm = algorithm;
        this.version = version;
        this.mode = mode;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public int getVersion() {
        return version;
    }

    public int getMode() {
        return mode;
    }
}
