package com.adpage;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import ad.core.manager.AdManager2;
import ad.core.manager.AdParam;

/** An ad's landing page: the ad's URL in a web view. The ad's id comes as the intent's one extra. */
public class AdLandingActivity extends Activity {
    public static final String EXTRA_AD_ID = "adId";
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        int id = extras == null || extras.isEmpty() ? -1 : extras.getInt(extras.keySet().iterator().next(), -1);
        AdParam ad = AdManager2.getManager().getAdParamById(id);
        if (ad == null || TextUtils.isEmpty(ad.getUrl())) {
            finish();
            return;
        }
        webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(ad.getUrl());
    }
}
