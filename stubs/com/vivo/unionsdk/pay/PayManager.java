// Stand-in for the service's web cashier (the billing service), which is not here. It keeps the order
// that the game starts and answers it unpaid (-1, as a cancelled payment), also when the cashier page
// hands back a result through setPayResult.
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;

public class PayManager {
    private static final PayManager INSTANCE = new PayManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public void startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        startPayWithCode(activity, payInfo, callback, 0);
    }

    public void startPayWithCode(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int code) {
        this.payInfo = payInfo;
        this.payCallback = callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                finishPay(activity);
            }
        });
    }

    public boolean isPaying() {
        return payCallback != null;
    }

    // The cashier page's result for the pending order: the stand-in answers it unpaid.
    public void setPayResult(int code, String message, String transNo) {
        finishPay(null);
    }

    // The pending order ends unpaid.
    public void finishPay(Context context) {
        if (payCallback == null) {
            return;
        }
        VivoPayCallback callback = payCallback;
        OrderResultInfo result = OrderResultInfo.fromOrderResultInfo(payInfo);
        release();
        callback.onVivoPayResult(-1, result);
    }

    // The order params the login page gives with the account; the cashier would use them.
    public void parseOrderParams(String token) {
    }

    public void release() {
        payInfo = null;
        payCallback = null;
    }

    public void setSandbox(boolean sandbox) {
    }
}
