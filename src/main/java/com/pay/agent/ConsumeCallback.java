package com.pay.agent;

import app.crypto.strings.StringDecoder;
import app.dialog.callback.StateCallback;
import app.ui.dialog.PromoPopup;
import app.model.records.Details;
import app.model.records.Options;

public class ConsumeCallback implements StateCallback {
    public final DelayedConsumeTask task;

    public ConsumeCallback(DelayedConsumeTask task) {
        this.task = task;
    }

    @Override
    public void onState(Options resolvedOptions, Details details) {
        if (resolvedOptions == null || !resolvedOptions.isEnabled()) {
            return;
        }
        PromoPopup launchConsume = PromoPopup.getDefault();
        launchConsume
                .removeStoredValue(StringDecoder.decode(new byte[]{}, 18),
                        task.body);

        launchConsume.removeEntry(resolvedOptions.getPath(), task.body);
    }
}
