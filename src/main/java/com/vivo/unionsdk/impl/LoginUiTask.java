/*
 * Runs on the UI thread after the login worker finishes: it opens a URL through the account
 * manager for the worker's activity, then sends a report.
 */
package com.vivo.unionsdk.impl;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.report.Reporter;
import com.vivo.unionsdk.utils.SafetyTask;

public class LoginUiTask extends SafetyTask {
    /**
     * Reaches back to the worker whose activity both calls use.
     */
    public final LoginStep step;

    @Override
    public void doTask() {
        AccountManager.getInstance().openUrl(this.step.worker.activity, EncryptedStringDecoder.decode(new byte[]{}, 208), 0);
        Reporter.reportParams(this.step.worker.activity, StringDecoder.decode(new byte[]{}, 72), new String[0]);
    }

    public LoginUiTask(LoginStep step) {
        this.step = step;
    }
}
