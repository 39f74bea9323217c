package com.vivo.unionsdk.utils;

public class MiitHelper {

    // This build is not the overseas one.
    public static boolean isOutward() {
        return false;
    }
}
