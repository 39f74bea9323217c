package com.melvenia;

public final class KeyProvider {

    private KeyProvider() {
    }

    // JNI 方法：需要 native 库实现
    public static native String kAhzFE();



}
