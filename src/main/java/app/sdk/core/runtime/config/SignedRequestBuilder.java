package app.sdk.core.runtime.config;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;

public class SignedRequestBuilder {

    public static void prepare() {
    }

    // Concatenates parameter values and a formatted timestamp; the result is not used.
    public static void buildRequest(HashMap params) {
        String payload = EncryptedStringDecoder
                .decryptString(new byte[]{}, 31) + Utils.getMapValue(params, StringDecoder.decode(new byte[]{}, 63))
                + StringDecoder.decode(new byte[]{}, 88) + Utils.getMapValue(params, StringDecoder.decode(new byte[]{}, 19))
                + EncryptedStringDecoder.decryptString(new byte[]{}, 179) + Utils
                .getMapValue(params, EncryptedStringDecoder.decryptString(new byte[]{}, 215)) + StringDecoder
                .decode(new byte[]{}, 5) + Utils
                .getMapValue(params, EncryptedStringDecoder.decryptString(new byte[]{}, 157)) + StringDecoder
                .decode(new byte[]{}, 208) + Utils
                .getMapValue(params, StringDecoder.decode(new byte[]{}, 213)) + StringDecoder
                .decode(new byte[]{}, 135) + Utils
                .getMapValue(params, StringDecoder.decode(new byte[]{}, 148)) + EncryptedStringDecoder
                .decryptString(new byte[]{}, 93) + Utils
                .formatTime(System.currentTimeMillis(), StringDecoder.decode(new byte[]{}, 116));
    }

}
