/*
 * Provides one shared entry point that encrypts and decrypts byte arrays, strings, parameter maps
 * and query strings with a caller-supplied key, relying on SecBoxNative for the AES and RSA work.
 * Encryption wraps output in a CryptoPacket (fresh IV, RSA-encrypted key); decryption checks a
 * two-byte marker, parses the packet with PacketReader and AES-decrypts its data with its IV.
 * String, map, JSON and query helpers all funnel into encryptBytes and then to URL-safe, unpadded
 * Base64. Public methods log each failure through SecLog and rethrow SecBoxCipherException; other
 * throwables are wrapped with code -1000, while input checks use codes such as -1, -19, -20 and
 * -26.
 */
package com.vivo.secboxsdk;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.util.QueryCodec;
import com.vivo.secboxsdk.util.SecLog;
import com.vivo.secboxsdk.util.SecUtils;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.CryptoPacket;
import com.vivo.secboxsdk.protocol.PacketCodec;
import com.vivo.secboxsdk.protocol.PacketReader;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state, so a single lazily created instance can serve all callers; every method
 * takes the key as an argument.
 */
public class SecBoxCipher {

    /**
     * Null until the first getInstance call creates the shared object.
     */
    private static SecBoxCipher instance = null;

    /**
     * Checks for null once without the lock and again inside it, so concurrent first callers build
     * only one object and later calls skip synchronization.
     */
    public static SecBoxCipher getInstance() {
        if (instance == null) {
            synchronized (SecBoxCipher.class) {
                if (instance == null) {
                    instance = new SecBoxCipher();
                }
            }
        }
        return instance;
    }

    /**
     * A key is simply 16 random bytes, i.e. 128 bits, the same length buildPacket uses for the IV.
     */
    public byte[] generateKey() throws SecBoxCipherException {
        return randomBytes(16);
    }

    /**
     * Rejects zero or negative lengths with code -2 and appends the bad value to the message; e.g.
     * randomBytes(0) fails before any allocation.
     */
    public byte[] randomBytes(int n) throws SecBoxCipherException {
        if (n <= 0) {
            throw new SecBoxCipherException(EncryptedStringDecoder.decode(new byte[]{}, 204).concat(String.valueOf(n)), -2);
        }
        // A new SecureRandom is created per call, so nothing is shared between threads.
        SecureRandom random = new SecureRandom();
        byte[] result = new byte[n];
        random.nextBytes(result);
        return result;
    }

    /**
     * Empty or null data or key fails with -1 before any native call; errors from packet building
     * keep their own code, anything else becomes -1000 with the original as cause.
     */
    public byte[] encryptBytes(byte[] raw, byte[] key) throws SecBoxCipherException {
        if (SecUtils.isEmptyBytes(raw) || SecUtils.isEmptyBytes(key)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 13), -1);
        }
        try {
            return buildPacket(raw, key);
        } catch (SecBoxCipherException ex) {
            SecLog.logError(EncryptedStringDecoder.decode(new byte[]{}, 39), EncryptedStringDecoder.decode(new byte[]{}, 38) + ex.getMessage());
            throw ex;
        } catch (Throwable e) {
            SecLog.logError(StringDecoder.decode(new byte[]{}, 33), EncryptedStringDecoder.decode(new byte[]{}, 53) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Input checks live in decryptPacket, so codes -1, -20, -21 and -23 reach the caller
     * unchanged; only unexpected throwables are rewrapped as -1000.
     */
    public byte[] decryptBytes(byte[] payload, byte[] key) throws SecBoxCipherException {
        try {
            return decryptPacket(payload, key);
        } catch (SecBoxCipherException ex) {
            SecLog.logError(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 57) + ex.getMessage());
            throw ex;
        } catch (Throwable e) {
            SecLog.logError(EncryptedStringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 194) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * A null raw throws inside the try and comes back as a -1000 exception rather than an
     * unchecked one.
     */
    public String encryptString(String raw, byte[] key) throws SecBoxCipherException {
        try {
            // getBytes() with no argument uses the platform default charset, and decryptString
            // decodes with the same default, so both ends must agree on it.
            byte[] binary = encryptBytes(raw.getBytes(), key);
            return encodeBase64(binary);
        } catch (SecBoxCipherException ex) {
            SecLog.logError(EncryptedStringDecoder.decode(new byte[]{}, 210), EncryptedStringDecoder.decode(new byte[]{}, 221) + ex.getMessage());
            throw ex;
        } catch (Throwable e) {
            SecLog.logError(EncryptedStringDecoder.decode(new byte[]{}, 177), EncryptedStringDecoder.decode(new byte[]{}, 59) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Inverse of encryptString: Base64 text to packet bytes to plaintext; a bad Base64 string
     * surfaces as the -17 error from decodeBase64.
     */
    public String decryptString(String base64, byte[] key) throws SecBoxCipherException {
        try {
            byte[] binary = decodeBase64(base64);
            byte[] plain = decryptBytes(binary, key);
            return new String(plain);
        } catch (SecBoxCipherException ex) {
            SecLog.logError(EncryptedStringDecoder.decode(new byte[]{}, 177), EncryptedStringDecoder.decode(new byte[]{}, 36) + ex.getMessage());
            throw ex;
        } catch (Throwable e) {
            SecLog.logError(StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 67) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Empty or null input fails with -1 instead of yielding an empty string.
     */
    public String encodeBase64(byte[] raw) throws SecBoxCipherException {
        try {
            if (SecUtils.isEmptyBytes(raw)) {
                throw new SecBoxCipherException(EncryptedStringDecoder.decode(new byte[]{}, 185), -1);
            }
            // URL_SAFE swaps '+' and '/' for '-' and '_', NO_WRAP drops line breaks and NO_PADDING
            // drops '=', so 16 bytes encode to 22 characters instead of 24.
            return Base64.encodeToString(raw, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (SecBoxCipherException ex) {
            SecLog.logError(EncryptedStringDecoder.decode(new byte[]{}, 116), EncryptedStringDecoder.decode(new byte[]{}, 9) + ex.getMessage());
            throw ex;
        } catch (Throwable e) {
            SecLog.logError(EncryptedStringDecoder.decode(new byte[]{}, 133), EncryptedStringDecoder.decode(new byte[]{}, 10) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Must be given text in the same URL-safe, unpadded form encodeBase64 produces; empty or null
     * input fails with -1.
     */
    public byte[] decodeBase64(String base64) throws SecBoxCipherException {
        try {
            if (SecUtils.isEmptyString(base64)) {
                throw new SecBoxCipherException(EncryptedStringDecoder.decode(new byte[]{}, 1), -1);
            }
            return Base64.decode(base64, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (SecBoxCipherException ex) {
            SecLog.logError(StringDecoder.decode(new byte[]{}, 97), EncryptedStringDecoder.decode(new byte[]{}, 164) + ex.getMessage());
            throw ex;
        } catch (Throwable e) {
            SecLog.logError(StringDecoder.decode(new byte[]{}, 100), EncryptedStringDecoder.decode(new byte[]{}, 204) + e.getMessage());
            // Any decoder failure, such as an illegal character, is reported as -17 and the
            // underlying exception is not attached as cause.
            throw new SecBoxCipherException(EncryptedStringDecoder.decode(new byte[]{}, 109), -17);
        }
    }

    /**
     * Empty or null input fails with -1 from encodeChecked; otherwise the result comes from
     * SecUtils.toHex.
     */
    public String encodeBytes(byte[] raw) throws SecBoxCipherException {
        try {
            return encodeChecked(raw);
        } catch (SecBoxCipherException ex) {
            SecLog.logError(EncryptedStringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 83) + ex.getMessage());
            throw ex;
        } catch (Throwable e) {
            SecLog.logError(EncryptedStringDecoder.decode(new byte[]{}, 254), EncryptedStringDecoder.decode(new byte[]{}, 62) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Each call draws a fresh 16-byte IV, so encrypting the same data twice with one key gives
     * different packets.
     */
    private byte[] buildPacket(byte[] raw, byte[] key) throws SecBoxCipherException {
        byte[] iv = randomBytes(16);
        byte[] data = SecBoxNative.aesEncrypt(raw, key, iv);
        // The symmetric key travels inside the packet in RSA-encrypted form alongside the AES
        // output.
        byte[] encryptedKey = SecBoxNative.rsaEncrypt(key);

        // Version 1 and mode 19 are fixed here; decryptPacket reads them back from the header but
        // only checks the algorithm is non-empty.
        return new CryptoPacket(
                EncryptedStringDecoder.decode(new byte[]{}, 99),
                1,
                19,
                data,
                iv,
                encryptedKey
        ).toBytes();
    }

    private byte[] decryptPacket(byte[] payload, byte[] key) throws SecBoxCipherException {
        if (SecUtils.isEmptyBytes(payload) || SecUtils.isEmptyBytes(key)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 207), -1);
        }
        byte b[] = new byte[2];
        // Twelve bytes is the least needed to read the marker at offsets 10 and 11; shorter input
        // fails with -20 instead of an array index error.
        if (payload.length < 12) {
            throw new SecBoxCipherException(EncryptedStringDecoder.decode(new byte[]{}, 73), -20);
        }
        // bytes 10..11 of the packet carry the format marker
        System.arraycopy(payload, 10, b, 0, 2);
        int magic = PacketCodec.parseShort(b);
        // Only packets whose two marker bytes parse to 500 are accepted; any other value fails
        // with -21 and the parsed value in the message.
        if (magic != 500) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 131) + magic + EncryptedStringDecoder.decode(new byte[]{}, 166), -21);
        }
        // PacketReader does the full parse; a null header, empty algorithm or null payload each
        // stop decryption with -20, -20 or -23 respectively.
        PacketReader reader = new PacketReader(payload);
        CryptoHeader header = reader.getHeader();
        if (header == null) {
            SecLog.logError(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 193));
            throw new SecBoxCipherException(EncryptedStringDecoder.decode(new byte[]{}, 110), -20);
        }
        String alg = header.getAlgorithm();
        if (TextUtils.isEmpty(alg)) {
            SecLog.logError(EncryptedStringDecoder.decode(new byte[]{}, 197), EncryptedStringDecoder.decode(new byte[]{}, 243));
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 152), -20);
        }

        byte[] data = reader.getPayload();
        if (data == null) {
            SecLog.logError(EncryptedStringDecoder.decode(new byte[]{}, 251), EncryptedStringDecoder.decode(new byte[]{}, 140));
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 133), -23);
        }

        CryptoPacket packet = new CryptoPacket(alg, header.getVersion(), header.getMode(),
                data, reader.getIv(), reader.getEncryptedKey());
        packet.setSignature(reader.getSignature());
        packet.setChecksum(reader.getChecksum());
        packet.setTrailer(reader.getTrailer());

        // Decryption uses the packet's data and IV together with the key the caller passed in.
        return SecBoxNative.aesDecrypt(packet.getData(), key, packet.getIv());
    }

    /**
     * Shared by encodeBytes so the empty check and the conversion sit in one place.
     */
    private String encodeChecked(byte[] raw) throws SecBoxCipherException {
        if (SecUtils.isEmptyBytes(raw)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 69), -1);
        }

        return SecUtils.toHex(raw);
    }

    /**
     * Returns a new single-entry map whose value is the Base64 packet of the whole serialized
     * input; the input map is not modified.
     */
    public Map<String, String> encryptMap(Map<String, String> param, byte[] key) throws SecBoxCipherException {
        return encryptMapParams(param, key);
    }

    /**
     * Returns null, after logging, when encryptToMap yields no map; JSON errors come back as an
     * empty string from toJson.
     */
    public String encryptToJson(String raw, byte[] key) throws SecBoxCipherException {
        Map<String, String> param = encryptToMap(raw, key);
        if (param != null) {
            // Passing false keeps the map's own key order rather than sorting.
            return toJson(param, false);
        } else {
            SecLog.logError(EncryptedStringDecoder.decode(new byte[]{}, 235), EncryptedStringDecoder.decode(new byte[]{}, 18));
            return null;
        }
    }

    /**
     * Null or empty param fails with -19 before any encryption.
     */
    public byte[] encryptToQuery(Map<String, String> param, byte[] key) throws SecBoxCipherException {
        if (param != null && param.size() != 0) {
            String encrypted;
            try {
                Map<String, String> encryptedParam = encryptMap(param, key);
                List<String> keyList = new ArrayList();
                keyList.addAll(encryptedParam.keySet());
                StringBuilder stringBuilder = new StringBuilder();

                // Every pair but the last gets a trailing separator, so the output never ends with
                // one; with the single-entry map from encryptMap the loop runs once.
                for (int i = 0; i < keyList.size(); ++i) {
                    encrypted = keyList.get(i);
                    String value = encryptedParam.get(encrypted);
                    if (i == keyList.size() - 1) {
                        stringBuilder.append(encrypted).append(StringDecoder.decode(new byte[]{}, 149)).append(value);
                    } else {
                        stringBuilder.append(encrypted).append(EncryptedStringDecoder.decode(new byte[]{}, 216)).append(value).append(EncryptedStringDecoder.decode(new byte[]{}, 69));
                    }
                }

                // The joined text is turned into bytes with the platform default charset.
                return stringBuilder.toString().getBytes();
            } catch (SecBoxCipherException ex) {
                encrypted = EncryptedStringDecoder.decode(new byte[]{}, 230) + ex.getMessage();
                SecLog.logError(StringDecoder.decode(new byte[]{}, 66), encrypted);
                throw ex;
            } catch (Throwable e) {
                encrypted = StringDecoder.decode(new byte[]{}, 92) + e.getMessage();
                SecLog.logError(EncryptedStringDecoder.decode(new byte[]{}, 41), encrypted);
                throw new SecBoxCipherException(e.getMessage(), e, -1000);
            }
        } else {
            throw new SecBoxCipherException(EncryptedStringDecoder.decode(new byte[]{}, 252), -19);
        }
    }

    /**
     * Expects raw to carry a prefix before a separator followed by query-style parameters; see
     * encryptWithHeader.
     */
    public String encryptPrefixed(String raw, byte[] key) throws SecBoxCipherException {
        return encryptWithHeader(raw, key);
    }

    public String encryptText(String raw, byte[] key) throws SecBoxCipherException {
        return encryptString(raw, key);
    }

    /**
     * Static, so it can be read without creating the shared instance.
     */
    public static String getLabel() {
        return EncryptedStringDecoder.decode(new byte[]{}, 102);
    }

    public static int getVersionCode() {
        return 1;
    }

    /**
     * Null or empty raw fails with -19; the data is encoded with a named charset, and an
     * unsupported name fails with -26.
     */
    private Map<String, String> encryptToMap(String raw, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(raw)) {
            throw new SecBoxCipherException(EncryptedStringDecoder.decode(new byte[]{}, 66), -19);
        }
        String content;
        try {
            byte[] encryptedData = encryptBytes(raw.getBytes(EncryptedStringDecoder.decode(new byte[]{}, 95)), key);
            // Only a non-empty packet produces a map; otherwise the caller gets null, which
            // encryptToJson logs.
            if (encryptedData != null && encryptedData.length != 0) {
                content = StringDecoder.decode(new byte[]{}, 156);
                Map<String, String> param = new HashMap();
                param.put(content, Base64.encodeToString(encryptedData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
                return param;
            } else {
                return null;
            }
        } catch (UnsupportedEncodingException ex) {
            content = EncryptedStringDecoder.decode(new byte[]{}, 42) + ex.getMessage();
            SecLog.logError(EncryptedStringDecoder.decode(new byte[]{}, 204), content);
            throw new SecBoxCipherException(ex.getMessage(), ex, -26);
        } catch (SecBoxCipherException ex) {
            content = StringDecoder.decode(new byte[]{}, 92) + ex.getMessage();
            SecLog.logError(EncryptedStringDecoder.decode(new byte[]{}, 75), content);
            throw ex;
        } catch (Throwable e) {
            content = EncryptedStringDecoder.decode(new byte[]{}, 150) + e.getMessage();
            SecLog.logError(EncryptedStringDecoder.decode(new byte[]{}, 142), content);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Serializes the whole map into one string with QueryCodec.encode, so all pairs are encrypted
     * together under one packet.
     */
    private Map<String, String> encryptMapParams(Map<String, String> raw, byte[] key) throws SecBoxCipherException {
        if (raw == null || raw.size() == 0) {
            throw new SecBoxCipherException(EncryptedStringDecoder.decode(new byte[]{}, 46), -19);
        }
        String content;
        try {
            String plain = QueryCodec.encode(raw);
            byte[] encryptedData = encryptBytes(plain.getBytes(StringDecoder.decode(new byte[]{}, 207)), key);
            // As in encryptToMap, an empty result yields null instead of an exception.
            if (encryptedData != null && encryptedData.length != 0) {
                Map<String, String> mapParam = new HashMap();
                mapParam.put(StringDecoder.decode(new byte[]{}, 215), Base64.encodeToString(encryptedData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
                return mapParam;
            } else {
                return null;
            }
        } catch (UnsupportedEncodingException ex) {
            content = EncryptedStringDecoder.decode(new byte[]{}, 95) + ex.getMessage();
            SecLog.logError(EncryptedStringDecoder.decode(new byte[]{}, 246), content);
            throw new SecBoxCipherException(ex.getMessage(), ex, -26);
        } catch (SecBoxCipherException ex) {
            content = StringDecoder.decode(new byte[]{}, 127) + ex.getMessage();
            SecLog.logError(StringDecoder.decode(new byte[]{}, 247), content);
            throw ex;
        } catch (Throwable e) {
            content = EncryptedStringDecoder.decode(new byte[]{}, 34) + e.getMessage();
            SecLog.logError(EncryptedStringDecoder.decode(new byte[]{}, 80), content);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Empty raw fails with -1; a missing prefix or a string that parses to no parameters fails
     * with -19.
     */
    private String encryptWithHeader(String raw, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(raw)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 63), -1);
        }
        String prefix = null;
        if (!TextUtils.isEmpty(raw) && raw.contains(EncryptedStringDecoder.decode(new byte[]{}, 62))) {
            // A split limit of 2 cuts only at the first separator, so the prefix is what precedes
            // it; for separator S, "aSbSc" gives prefix "a".
            String[] parts = raw.split(StringDecoder.decode(new byte[]{}, 215), 2);
            prefix = parts[0];
        }

        if (TextUtils.isEmpty(prefix)) {
            throw new SecBoxCipherException(EncryptedStringDecoder.decode(new byte[]{}, 217), -19);
        }

        // The whole raw string, prefix included, is handed to QueryCodec.parse, and its result is
        // re-encoded before encryption.
        Map<String, String> mapParam = QueryCodec.parse(raw);

        if (mapParam == null || mapParam.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 51), -19);
        }
        String content;
        try {
            String plain = QueryCodec.encode(mapParam);
            byte[] encryptData = encryptBytes(plain.getBytes(StringDecoder.decode(new byte[]{}, 20)), key);
            // Stays empty when encryption returns no bytes, so the caller then receives "" rather
            // than null.
            String encryptedParam = "";
            if (encryptData != null && encryptData.length != 0) {
                // The output is built by substituting the prefix and the Base64 packet into a
                // format string, in that order.
                encryptedParam = String.format(StringDecoder.decode(new byte[]{}, 193), prefix, Base64.encodeToString(encryptData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            }

            return encryptedParam;
        } catch (UnsupportedEncodingException ex) {
            content = StringDecoder.decode(new byte[]{}, 159) + ex.getMessage();
            SecLog.logError(EncryptedStringDecoder.decode(new byte[]{}, 200), content);
            throw new SecBoxCipherException(ex.getMessage(), ex, -26);
        } catch (SecBoxCipherException ex) {
            content = StringDecoder.decode(new byte[]{}, 212) + ex.getMessage();
            SecLog.logError(EncryptedStringDecoder.decode(new byte[]{}, 64), content);
            throw ex;
        } catch (Throwable e) {
            content = EncryptedStringDecoder.decode(new byte[]{}, 93) + e.getMessage();
            SecLog.logError(StringDecoder.decode(new byte[]{}, 187), content);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * With canonical true the keys are sorted before insertion into the JSONObject, giving a fixed
     * key order for equal maps.
     */
    private String toJson(Map<String, String> param, boolean canonical) {
        try {
            List<String> keyList = new ArrayList();
            keyList.addAll(param.keySet());
            if (canonical) {
                Collections.sort(keyList);
            }
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < keyList.size(); ++i) {
                String key = keyList.get(i);
                String value = param.get(key);
                jsonObject.put(key, value);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            String content = StringDecoder.decode(new byte[]{}, 152) + e.getMessage();
            SecLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 1), content, e);
            return "";
        }
    }
}
