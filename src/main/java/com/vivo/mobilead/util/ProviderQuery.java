/*
 * Reads one string value from a content provider through ContentResolver.call while bounding the
 * wait. getValue submits queryProvider to ThreadUtils2 and waits on the Future for a timeout
 * chosen by the type argument. It returns an empty string when the wait times out, is interrupted
 * or the query throws. The timeouts live in the singleton and are changed through setters that
 * ignore -1.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.task.ThreadUtils2;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.mobilead.manager.AdManager2;

import android.net.Uri;
import android.os.Bundle;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ProviderQuery {
    public void noOp(int a) {    }

    private static String TAG = "SdCardUtils";
    /**
     * Timeouts are in milliseconds: 50 for the default (type 3), 10 for the fallback, and 20 for
     * the rest.
     */
    private int defaultTimeout = 50;
    private int fallbackTimeout = 10;
    private int secondaryTimeout = 20;
    private int tertiaryTimeout = 20;
    private int primaryTimeout = 20;

    private ProviderQuery() {
    }

    public static String queryFrom(ProviderQuery l) {
        return l.queryProvider();
    }

    public static ProviderQuery getInstance() {
        return ProviderQuery.SingletonHolder.getInstance();
    }

    public void setPrimaryTimeout(int primaryTimeout) {
        // -1 keeps the current value; any other number, including 0 or a negative, is stored. The
        // other setters follow the same rule.
        if (primaryTimeout == -1) {
            return;
        }
        this.primaryTimeout = primaryTimeout;
    }

    public void setSecondaryTimeout(int secondaryTimeout) {
        if (secondaryTimeout == -1) {
            return;
        }
        this.secondaryTimeout = secondaryTimeout;
    }

    public void setTertiaryTimeout(int tertiaryTimeout) {
        if (tertiaryTimeout == -1) {
            return;
        }
        this.tertiaryTimeout = tertiaryTimeout;
    }

    public void setFallbackTimeout(int fallbackTimeout) {
        if (fallbackTimeout == -1) {
            return;
        }
        this.fallbackTimeout = fallbackTimeout;
    }

    public static class SingletonHolder {
        private static final ProviderQuery INSTANCE = new ProviderQuery();

        public static ProviderQuery getInstance() {
            return ProviderQuery.SingletonHolder.INSTANCE;
        }
    }

    /**
     * The type picks the wait: 9 primary, 2 fallback, 3 default, 4 secondary, 5 tertiary, and any
     * other value the fallback. For example, getValue(3) with defaults waits at most 50 ms.
     */
    public String getValue(int type) {
        try {
            Future<String> future =
                    ThreadUtils2.submit2(new Callable<String>() {
                        @Override
                        public String call() throws Exception {
                            return ProviderQuery.queryFrom(ProviderQuery.this);
                        }
                    });
            return type == 9 ? future.get(this.primaryTimeout, TimeUnit.MILLISECONDS)
                    : type == 2 ? future.get(this.fallbackTimeout, TimeUnit.MILLISECONDS)
                            : type == 3 ? future.get(this.defaultTimeout, TimeUnit.MILLISECONDS)
                                    : type == 4 ? future.get(this.secondaryTimeout, TimeUnit.MILLISECONDS)
                                            : type == 5 ? future.get(this.tertiaryTimeout,
                                                    TimeUnit.MILLISECONDS)
                                                    : future.get(this.fallbackTimeout,
                                                            TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            // An exception thrown inside queryProvider arrives here wrapped as an
            // ExecutionException.
            LogUtil.logInfo(TAG,
                    StringDecoder.decode(new byte[]{}, 246) + e.getMessage());
        } catch (InterruptedException e) {
            LogUtil.logInfo(TAG,
                    EncryptedStringDecoder.decryptString(new byte[]{}, 200)
                            + e.getMessage());
        } catch (TimeoutException e) {
            LogUtil.logInfo(TAG,
                    StringDecoder.decode(new byte[]{}, 160)
                            + e.getMessage());
        }

        return "";
    }

    public void setDefaultTimeout(int defaultTimeout) {
        if (defaultTimeout == -1) {
            return;
        }
        this.defaultTimeout = defaultTimeout;
    }


    private String queryProvider() {
        // Without a context from AdManager2 there is no ContentResolver to ask.
        if (AdManager2.getInstance().getContext() == null) {
            return "";
        }
        String val = "";
        try {
            Uri providerUri = Uri.parse(StringDecoder.decode(new byte[]{}, 239));
            // 通过ContentResolver的call方法向ContentProvider查询
            Bundle bundle = AdManager2.getInstance().getContext().getContentResolver()
                    .call(providerUri, EncryptedStringDecoder.decryptString(new byte[]{}, 46), null, null);
            // Bundle.getString returns null when the key is missing, so val, and therefore
            // getValue's result, can be null.
            if (bundle != null) {
                val = bundle.getString(EncryptedStringDecoder.decryptString(new byte[]{},
                                            41));
            }
        } catch (Exception e) {
            // Any failure, such as no provider answering the URI, is logged and the empty default
            // is returned.
            LogUtil.logInfo(TAG,
                    StringDecoder.decode(new byte[]{}, 76));
        }
        return val;
    }

}
