package com.pay.agent;

import app.dialog.callback.StateCallback;
import app.ui.dialog.PromoPopup;

public class DelayedConsumeTask implements Runnable {
    public final String body;

    public DelayedConsumeTask(BasePayAgent agent, String body) {
        this.body = body;
    }

    @Override
    public void run() {
        PromoPopup launchConsume = PromoPopup.getDefault();
        StateCallback consumeCallback = new ConsumeCallback(this);

        launchConsume.retryFetch(body, consumeCallback);
    }
}
