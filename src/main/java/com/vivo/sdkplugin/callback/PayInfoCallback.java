/*
 * Turns the parameters of an incoming command into a VivoPayInfo and passes it to UnionManager.
 * Command id 50203 is given to the Callback base class. doExec builds the info from values read
 * with getParam and sends the result to onPayInfo regardless of callbackSuccess.
 */
package com.vivo.sdkplugin.callback;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

public class PayInfoCallback extends Callback {

    public PayInfoCallback() {
        super(50203);
    }

    /**
     * Returns null, not a partly built object, when the code parameter does not equal the expected
     * constant; a missing code counts as unequal. That null is passed on to onPayInfo unchanged.
     */
    private VivoPayInfo buildPayInfo() {
        String code = getParam(EncryptedStringDecoder.decode(new byte[]{}, 40));
        LOG.d(StringDecoder.decode(new byte[]{}, 94), EncryptedStringDecoder.decode(new byte[]{}, 126) + code);
        if (!TextUtils.equals(code, StringDecoder.decode(new byte[]{}, 32))) {
            return null;
        }
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        builder.setAppId(getParam(EncryptedStringDecoder.decode(new byte[]{}, 142)));
        builder.setCpOrderNo(getParam(EncryptedStringDecoder.decode(new byte[]{}, 60)));
        builder.setProductName(getParam(StringDecoder.decode(new byte[]{}, 214)));
        builder.setProductDesc(getParam(EncryptedStringDecoder.decode(new byte[]{}, 103)));
        builder.setOrderAmount(getParam(EncryptedStringDecoder.decode(new byte[]{}, 54)));
        builder.setVivoSignature(getParam(StringDecoder.decode(new byte[]{}, 32)));
        builder.setExtUid(getParam(StringDecoder.decode(new byte[]{}, 206)));
        builder.setNotifyUrl(getParam(StringDecoder.decode(new byte[]{}, 197)));
        builder.setExpireTime(getParam(StringDecoder.decode(new byte[]{}, 66)));
        // The first extra parameter has a fixed value, while the next is copied from the command,
        // so both end up in the info's extra parameters.
        builder.appendExtParams(StringDecoder.decode(new byte[]{}, 215), EncryptedStringDecoder.decode(new byte[]{}, 67));
        String type = getParam(EncryptedStringDecoder.decode(new byte[]{}, 0));
        builder.appendExtParams(EncryptedStringDecoder.decode(new byte[]{}, 22), type);
        builder.setExtInfo(getParam(StringDecoder.decode(new byte[]{}, 210)));
        return builder.build();
    }

    @Override
    public void doExec(Context context, boolean callbackSuccess) {
        VivoPayInfo payInfo = buildPayInfo();
        UnionManager.getInstance().onPayInfo(payInfo);
    }
}
