package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.jh.qhdzz.vivo.R;
import com.pay.agent.BasePayAgent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import app.ShellTest;
import app.ads.config.AppConfig;
import app.assets.loader.MmkvStore;
import app.assets.usage.UsageRegistry;
import app.request.sign.RequestSigner;

// The rules the pay rests on: the minors' monthly limit, the usage it counts, the order's signature.
public class PayRulesTest extends ShellTest {

    @After
    public void limitOff() {
        AppConfig.getInstance().limitEnabled = false;
    }

    // A quota record for a player of that age level (kept under the level's key: hidden, so blank).
    private static QuotaManager quota(String level) {
        MmkvStore.putString("", level);
        QuotaManager quota = new QuotaManager();
        quota.loadPrefs("pay_quota_test");
        return quota;
    }

    private static PayParams result(int code, float amount) {
        PayParams params = new PayParams();
        params.setAmount(amount);
        params.setResultCode(code);
        return params;
    }

    @Test
    public void limitFollowsTheAgeLevel() {
        assertFalse(quota("").checkLimit(100000));
        AppConfig.getInstance().limitEnabled = true;
        // unknown or under 8: nothing passes, and the dialog tells why
        assertTrue(quota("").checkLimit(1));
        assertTrue(quota("7").checkLimit(1));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.tv_OK) instanceof TextView);
        // 8 to 15: 50 yuan a pay, 200 a month
        assertFalse(quota("12").checkLimit(5000));
        assertTrue(quota("12").checkLimit(5001));
        UsageRegistry.tracker.addUsage(16000);
        assertTrue(quota("12").checkLimit(5000));
        assertFalse(quota("12").checkLimit(4000));
        // 16 and 17: 100 yuan a pay, 400 a month; 18 and over: no limit
        assertFalse(quota("16").checkLimit(10000));
        assertTrue(quota("16").checkLimit(10001));
        assertFalse(quota("18").checkLimit(100000));
    }

    // Only paid results count, each once, however many come (the blank keys share one stored number).
    @Test
    public void paidResultsCountTowardsTheMonth() {
        QuotaManager quota = quota("12");
        quota.recordResult(result(2, 600));
        quota.recordResult(result(0, 600));
        quota.recordResult(result(0, 400));
        assertEquals(1000, UsageRegistry.tracker.getUsedAmount());
        assertEquals(1000, quota.getUsedAmount());
    }

    // A pay over the limit fails (1) before it reaches the channel.
    @Test
    public void payOverTheLimitFails() {
        AppConfig.getInstance().limitEnabled = true;
        PayManager2 manager = PayManager2.requireInstance();
        manager.init(manager.getApplication());
        MmkvStore.putString("", "7");
        final int[] code = {-9};
        manager.setPayListener(new PayManager2.PayListener() {
            @Override
            public void onInitFinish(BasePayAgent agent) {
            }

            @Override
            public void onPayResult(PayParams result) {
                code[0] = result.getResultCode();
            }
        });
        manager.pay(null, result(-4, 600));
        assertEquals(1, code[0]);
    }

    // MD5 over the non-empty parameters by name, then the MD5 of the key.
    @Test
    public void orderSignature() {
        HashMap<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", "");
        assertEquals("b78fd3acead1737015dc5df9236fe3ad", RequestSigner.sign(params, "k"));
    }
}
