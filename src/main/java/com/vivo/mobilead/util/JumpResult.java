package com.vivo.mobilead.util;

/** A landing jump's outcome: it succeeded unless a step says otherwise. */
public class JumpResult {
    public boolean success = true;
    public int code;
    public String message;
}
