package com.vivo.mobilead.unified.base.errors;

/** A player's error code as the SDK's error code (the code under the SDK's prefix). */
public class ErrorCodes {

    public static int fromVideoErrorCode(int playerCode) {
        return StringTable.parseCodeA(playerCode);
    }
}
