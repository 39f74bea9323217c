/*
 * Answers, for the Gdt, Ks and Tt families, whether a given integration is usable by probing the
 * class path with Class.forName. Every check except isGdtClassPresent first calls its family's
 * private host-ready check, which needs a host class to load and that family's version checker to
 * report a match. It then loads one or two feature classes and finally requires AdManager2's
 * config to enable both that family and isThird. After the host check only ClassNotFoundException
 * is caught, and it turns into false.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.sdkversion.KsSdkVersionCheck;
import com.vivo.mobilead.util.sdkversion.SdkVersionCheck;
import com.vivo.mobilead.util.sdkversion.TtSdkVersionCheck;

public class SdkAvailabilityChecker {

    /**
     * The host check runs first, so the config is read only once the host class loads and its
     * version matches; a missing feature class lands in the catch below and yields false.
     */
    public static boolean isGdtSdkBasic() {
        if (!isGdtHostReady()) {
            return false;
        }
        try {
            Class.forName(EncryptedStringDecoder.decode(new byte[]{}, 52));
            // The && short-circuits, so isThird is read only when isGdt is true. The config is
            // fetched through AdManager2.getInstance() on every call, so flag changes show up on
            // the next check.
            return AdManager2.getInstance().getConfig().isGdt()
                    && AdManager2.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException unused) {
        }
        return false;
    }

    /**
     * Same steps as isGdtSdkBasic, differing only in the decoded class name that is probed.
     */
    public static boolean isGdtSdkBasicAlt() {
        if (!isGdtHostReady()) {
            return false;
        }
        try {
            Class.forName(EncryptedStringDecoder.decode(new byte[]{}, 126));
            return AdManager2.getInstance().getConfig().isGdt()
                    && AdManager2.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException unused) {
        }
        return false;
    }

    /**
     * Takes its class name from StringDecoder instead of EncryptedStringDecoder, with the same
     * host and config gating.
     */
    public static boolean isGdtSdkThird() {
        if (!isGdtHostReady()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 186));
            return AdManager2.getInstance().getConfig().isGdt()
                    && AdManager2.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException unused) {
        }
        return false;
    }

    /**
     * Two classes must load. If the first fails, the second is never tried and false is returned,
     * so true needs both present plus both config flags.
     */
    public static boolean isGdtSdkDual() {
        if (!isGdtHostReady()) {
            return false;
        }
        try {
            Class.forName(EncryptedStringDecoder.decode(new byte[]{}, 76));
            Class.forName(StringDecoder.decode(new byte[]{}, 65));
            return AdManager2.getInstance().getConfig().isGdt()
                    && AdManager2.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException unused) {
        }
        return false;
    }

    /**
     * Same two-class rule as isGdtSdkDual, with the two decoders used in the opposite order.
     */
    public static boolean isGdtSdkPaired() {
        if (!isGdtHostReady()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 127));
            Class.forName(EncryptedStringDecoder.decode(new byte[]{}, 195));
            return AdManager2.getInstance().getConfig().isGdt()
                    && AdManager2.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException unused) {
        }
        return false;
    }

    /**
     * One class decoded with StringDecoder, then the usual Gdt and isThird gate.
     */
    public static boolean isGdtSdkSingle() {
        if (!isGdtHostReady()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 56));
            return AdManager2.getInstance().getConfig().isGdt()
                    && AdManager2.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException unused) {
        }
        return false;
    }

    /**
     * One class decoded with StringDecoder, then the usual Gdt and isThird gate.
     */
    public static boolean isGdtSdkBase() {
        if (!isGdtHostReady()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 2));
            return AdManager2.getInstance().getConfig().isGdt()
                    && AdManager2.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException unused) {
        }
        return false;
    }

    /**
     * Catches every Exception, including any from SdkVersionCheck, so a failure anywhere reads as
     * not ready; the version check runs only after the host class loads.
     */
    private static boolean isGdtHostReady() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 14));
            return SdkVersionCheck.isVersionMatched();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same shape as isGdtHostReady, with KsSdkVersionCheck deciding the version match.
     */
    private static boolean isKsHostReady() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 132));
            return KsSdkVersionCheck.isVersionMatched();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same shape as isGdtHostReady, with TtSdkVersionCheck deciding the version match.
     */
    private static boolean isTtHostReady() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 246));
            return TtSdkVersionCheck.isVersionMatched();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Presence only, with no version check and no config flags, so this can be true while every
     * isGdtSdk check returns false.
     */
    public static boolean isGdtClassPresent() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 76));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Needs two classes, like isGdtSdkDual, and gates on isKs instead of isGdt.
     */
    public static boolean isKsSdkBasic() {
        if (!isKsHostReady()) {
            return false;
        }
        try {
            Class.forName(EncryptedStringDecoder.decode(new byte[]{}, 137));
            Class.forName(StringDecoder.decode(new byte[]{}, 249));
            return AdManager2.getInstance().getConfig().isKs()
                    && AdManager2.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException unused) {
        }
        return false;
    }

    /**
     * One class, then isKs and isThird.
     */
    public static boolean isKsSdkAlt() {
        if (!isKsHostReady()) {
            return false;
        }
        try {
            Class.forName(EncryptedStringDecoder.decode(new byte[]{}, 165));
            return AdManager2.getInstance().getConfig().isKs()
                    && AdManager2.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException unused) {
        }
        return false;
    }

    /**
     * One class, then isKs and isThird.
     */
    public static boolean isKsSdkThird() {
        if (!isKsHostReady()) {
            return false;
        }
        try {
            Class.forName(EncryptedStringDecoder.decode(new byte[]{}, 247));
            return AdManager2.getInstance().getConfig().isKs()
                    && AdManager2.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException unused) {
        }
        return false;
    }

    /**
     * Unlike its Gdt and Tt namesakes, this probes a single class.
     */
    public static boolean isKsSdkDual() {
        if (!isKsHostReady()) {
            return false;
        }
        try {
            Class.forName(EncryptedStringDecoder.decode(new byte[]{}, 96));
            return AdManager2.getInstance().getConfig().isKs()
                    && AdManager2.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException unused) {
        }
        return false;
    }

    /**
     * Also a single class, unlike isGdtSdkPaired and isTtSdkPaired.
     */
    public static boolean isKsSdkPaired() {
        if (!isKsHostReady()) {
            return false;
        }
        try {
            Class.forName(EncryptedStringDecoder.decode(new byte[]{}, 255));
            return AdManager2.getInstance().getConfig().isKs()
                    && AdManager2.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException unused) {
        }
        return false;
    }

    /**
     * One class decoded with StringDecoder, then the Ks gate.
     */
    public static boolean isKsSdkSingle() {
        if (!isKsHostReady()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 207));
            return AdManager2.getInstance().getConfig().isKs()
                    && AdManager2.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException unused) {
        }
        return false;
    }

    /**
     * One class, then a gate on isTt and isThird.
     */
    public static boolean isTtSdkBasic() {
        if (!isTtHostReady()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 58));
            return AdManager2.getInstance().getConfig().isTt()
                    && AdManager2.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException unused) {
        }
        return false;
    }

    /**
     * Both classes must load, in order, before isTt and isThird are read.
     */
    public static boolean isTtSdkDual() {
        if (!isTtHostReady()) {
            return false;
        }
        try {
            Class.forName(EncryptedStringDecoder.decode(new byte[]{}, 141));
            Class.forName(StringDecoder.decode(new byte[]{}, 179));
            return AdManager2.getInstance().getConfig().isTt()
                    && AdManager2.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException unused) {
        }
        return false;
    }

    /**
     * Both classes must load, with the decoders in the opposite order to isTtSdkDual.
     */
    public static boolean isTtSdkPaired() {
        if (!isTtHostReady()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 75));
            Class.forName(EncryptedStringDecoder.decode(new byte[]{}, 120));
            return AdManager2.getInstance().getConfig().isTt()
                    && AdManager2.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException unused) {
        }
        return false;
    }

    /**
     * One class decoded with StringDecoder, then the Tt gate.
     */
    public static boolean isTtSdkSingle() {
        if (!isTtHostReady()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 0));
            return AdManager2.getInstance().getConfig().isTt()
                    && AdManager2.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException unused) {
        }
        return false;
    }

    /**
     * One class decoded with EncryptedStringDecoder, then the Tt gate.
     */
    public static boolean isTtSdkAlt() {
        if (!isTtHostReady()) {
            return false;
        }
        try {
            Class.forName(EncryptedStringDecoder.decode(new byte[]{},23));
            return AdManager2.getInstance().getConfig().isTt()
                    && AdManager2.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException unused) {
        }
        return false;
    }

    /**
     * One class, then isTt and isThird.
     */
    public static boolean isTtSdkBase() {
        if (!isTtHostReady()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 179));
            return AdManager2.getInstance().getConfig().isTt()
                    && AdManager2.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException unused) {
        }
        return false;
    }

    /**
     * One class, then isTt and isThird; like every feature check, a ClassNotFoundException gives
     * false.
     */
    public static boolean isTtSdkThird() {
        if (!isTtHostReady()) {
            return false;
        }
        try {
            Class.forName(EncryptedStringDecoder.decode(new byte[]{}, 59));
            return AdManager2.getInstance().getConfig().isTt()
                    && AdManager2.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException unused) {
        }
        return false;
    }
}
