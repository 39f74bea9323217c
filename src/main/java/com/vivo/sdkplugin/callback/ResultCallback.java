/*
 * Reports the outcome of command 50202 to UnionManager as an integer. Nothing is reported when
 * callbackSuccess is false. Otherwise exactly one onCommandResult call happens, from the finally
 * block.
 */
package com.vivo.sdkplugin.callback;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.utils.LOG;

public class ResultCallback extends Callback {

    public ResultCallback() {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean callbackSuccess) {
        if (callbackSuccess) {
            // 103 is reported for errors that escape, 104 when the result cannot be read
            int codeInt = 103;
            try {
                String code = getParam(EncryptedStringDecoder.decode(new byte[]{}, 131));
                String msg = getParam(StringDecoder.decode(new byte[]{}, 74));
                LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 242) + code
                        + EncryptedStringDecoder.decode(new byte[]{}, 22) + msg);
                // The reported number is parsed from msg, while code is only logged. For example,
                // msg "0" reports 0, and a null or non-numeric msg throws NumberFormatException,
                // which reports 104.
                codeInt = Integer.valueOf(msg);
            } catch (Exception e) {
                codeInt = 104;
                LOG.e(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 147) + e);
            } finally {
                UnionManager.getInstance().onCommandResult(codeInt);
            }
        }
    }
}
