/*
 * Shows a web page inside a dialog: a full-window WebView with a tap-to-retry error overlay and a
 * thin progress bar, loading the URL given in the params map. onCreate must run initView before
 * initWebView, because initView creates the WebView that initWebView configures; it then sets the
 * launch mode and loads the page. A JavaScript bridge is attached only when the start URL passes
 * isAllowedUrl, and most bridge methods check the shared currentUrl again before they touch
 * account, payment, cookie, history or process state. On destroy, handleLaunchMode reports a
 * failed login or finishes a pending payment, depending on the launch mode, before the WebView is
 * torn down.
 */
package com.vivo.unionsdk.url;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.data.PluginInfo;
import com.vivo.sdkplugin.data.PluginManager;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.account.CookieSyncer;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.u.UrlWhitelist;
import com.vivo.unionsdk.ui.DialogBase;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

public class WebPageDialog extends DialogBase {
    private WebView webView;
    private TextView errorView;
    private ProgressBar progressBar;
    /**
     * Set by the bridge's login callback and read in handleLaunchMode; while false in login mode,
     * closing the dialog reports a failed login.
     */
    private boolean loginSucceeded;
    /**
     * -1 means no mode was parsed, so neither branch of handleLaunchMode applies.
     */
    private int launchMode = -1;
    private String loadedUrl;
    /**
     * Set by clearHistory with a non-zero type and consumed by the next doUpdateVisitedHistory
     * callback, so the history is cleared only after the next navigation is recorded.
     */
    private boolean clearHistoryPending;
    private boolean killProcessOnBack = false;
    /**
     * Volatile because it is written on the UI thread (loadUrl, shouldOverrideUrlLoading) but read
     * inside the JsBridge methods, which WebView invokes on its own background thread.
     */
    private volatile String currentUrl;
    public WebPageDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android requires requestWindowFeature before setContentView, which initView calls, so
        // this line must stay ahead of initView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        initWebView();
        // 设置登录或支付逻辑
        setLaunchMode(params.get(EncryptedStringDecoder.decode(new byte[]{}, 123)));
        // 加载页面
        loadUrl(params.get(EncryptedStringDecoder.decode(new byte[]{}, 195)));
        // parseBoolean yields true only for the text "true" in any letter case; any other value
        // leaves back-press process killing off.
        if (!TextUtils.isEmpty(params.get(EncryptedStringDecoder.decode(new byte[]{}, 241)))) {
            killProcessOnBack = Boolean.parseBoolean(params.get(EncryptedStringDecoder.decode(new byte[]{}, 225)));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks the page history; only when the WebView cannot go back does it
        // optionally kill the process and then fall through to the base dialog's handling.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (killProcessOnBack) {
            Helpers.killCurrentProcess();
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // 退出dialog时，处理登录是否成功或者支付行为
        handleLaunchMode();
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            // Nulling the field makes the null checks in the bridge methods and the touch listener
            // skip work after the dialog is gone.
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void forcePortrait() {
        try {
            // The orientation is requested only when it differs, so an activity that is already
            // portrait gets no redundant request.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 63) + e.getMessage());
        }
    }

    private void initView() {
        // ADJUST_RESIZE shrinks the layout when the soft keyboard opens, keeping web form fields
        // visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout layout = new RelativeLayout(activity);
        webView = new WebView(activity);
        layout.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        errorView = new TextView(activity);
        // The error view fills the same area as the WebView and is added after it, so when shown
        // it covers the page with a white background; it starts hidden.
        RelativeLayout.LayoutParams error_layout_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        error_layout_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(errorView, error_layout_params);
        errorView.setText(StringDecoder.decode(new byte[]{}, 168));
        errorView.setBackgroundColor(0xffffffff);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // While the error overlay is hidden, returning false leaves touch handling to the
                // WebView. While it is shown, every touch is consumed, and lifting the finger
                // hides the overlay and reloads the page.
                if (errorView.getVisibility() != View.VISIBLE) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    errorView.setVisibility(View.GONE);
                    if (webView != null) {
                        webView.reload();
                    }
                }
                return true;
            }
        });

        // progress
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // Added last, so it draws above the other views; RelativeLayout places it at the top, 2dp
        // high, and onPageStarted and onPageFinished show and hide it.
        layout.addView(progressBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(activity, 2)));
        // 设置视图
        activity.setContentView(layout);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // setCacheMode is called twice below, and the later call, LOAD_NO_CACHE, is the mode in
        // effect.
        WebSettings webSettings = webView.getSettings();
        // 设置启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        //开启缓存机制
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //默认加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置默认的文本编码名称
        webSettings.setDefaultTextEncodingName(StringDecoder.decode(new byte[]{}, 4));
        //加载页面缓存
        webSettings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        // Turns off WebView's built-in saving of form passwords.
        webSettings.setSavePassword(false);
        // 启用android的H5缓存
        webSettings.setAppCacheEnabled(true);
        // 设置LOAD_NO_CACHE，不使用缓存，只从网络获取数据
        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        // 默认不显示滚动条
        // 设置横向上不出现滚动条
        webView.setHorizontalScrollBarEnabled(false);
        //设置纵向上不出现滚动条
        webView.setVerticalScrollBarEnabled(false);
        // 移除其他拓展接口
        webView.removeJavascriptInterface(EncryptedStringDecoder.decode(new byte[]{}, 214));
        // Removes named JavaScript interfaces so the page cannot reach them.
        webView.removeJavascriptInterface(EncryptedStringDecoder.decode(new byte[]{}, 136));
        webView.removeJavascriptInterface(EncryptedStringDecoder.decode(new byte[]{}, 174));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // clearHistory keeps only the current entry, so the page just committed becomes
                // the only history item and back-press no longer returns to earlier pages.
                if (clearHistoryPending && webView != null) {
                    clearHistoryPending = false;
                    webView.clearHistory();
                }
            }
            /**
             * 启动页面
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            /**
             * 页面加载成功
             */
            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                String string = EncryptedStringDecoder.decode(new byte[]{}, 232) + url;
                LOG.d(StringDecoder.decode(new byte[]{}, 6), string);
                progressBar.setVisibility(View.GONE);
            }

            /**
             * 页面加载失败
             */
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                super.onReceivedError(view, request, error);
                // On a load error, a fixed replacement URL is loaded and the overlay is shown;
                // tapping the overlay reloads.
                view.loadUrl(StringDecoder.decode(new byte[]{}, 85));
                errorView.setVisibility(View.VISIBLE);
            }

            /**
             * 页面跳转
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null URL lets the WebView handle the navigation itself.
                if (url == null) {
                    return false;
                }
                String logUrl = EncryptedStringDecoder.decode(new byte[]{}, 124) + url;
                LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 222), logUrl);
                // http and https URLs must pass UrlWhitelist. A whitelisted URL is stored in
                // currentUrl before loading, so bridge checks see the new target, and it is
                // reloaded here with an extra header carrying the previous page's pure URL, or
                // without the header if building it throws. Returning true for a URL that is not
                // whitelisted blocks it without loading anything.
                if (URLUtil.isNetworkUrl(url)) {
                    if (UrlWhitelist.isWhitelisted(url)) {
                        currentUrl = url;
                        // 获取webView 前一页url
                        String currUrl = view.getUrl();
                        String string = EncryptedStringDecoder.decode(new byte[]{}, 140) + currUrl;
                        LOG.d(StringDecoder.decode(new byte[]{}, 195), string);
                        if (TextUtils.isEmpty(currUrl)) {
                            view.loadUrl(url);
                        } else {
                            Map<String, String> extraHeaders = new HashMap<String, String>();
                            try {
                                String pureUrl = UrlHelpers.getPureUrl(view.getUrl());
                                extraHeaders.put(StringDecoder.decode(new byte[]{}, 67), pureUrl);
                                view.loadUrl(url, extraHeaders);
                            } catch (Exception e) {
                                LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 34),
                                        EncryptedStringDecoder.decode(new byte[]{}, 239), e);
                                view.loadUrl(url);
                            }
                        }
                        return true;
                    }
                    // 非允许加载的页面
                    LOG.e(EncryptedStringDecoder.decode(new byte[]{}, 40), EncryptedStringDecoder.decode(new byte[]{}, 217));
                    return true;
                } else {
                    // 打开其它应用
                    String action = StringDecoder.decode(new byte[]{}, 75);
                    try {
                        Uri uri = Uri.parse(url);
                        Intent otherAppIntent = new Intent(action, uri);
                        activity.startActivity(otherAppIntent);
                    } catch (Exception e) {
                        String errMsg = e.getMessage();
                        LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 54), errMsg);
                    }
                    return true;
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, matching the progress bar's default maximum.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimeType, long contentLength) {
                // Downloads are passed to the browser. If the download URL is the page currently
                // shown, the WebView goes back so it does not stay on that URL.
                Helpers.openByBrowser(activity, url);
                if (TextUtils.equals(url, webView.getUrl())) {
                    webView.goBack();
                }
            }
        });
    }

    /**
     * Methods callable from page JavaScript. Every method except getFingerCode and close returns
     * early unless isAllowedUrl accepts currentUrl, and every method except close catches
     * Throwable and reports it, so exceptions never reach the WebView's bridge thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public String getFingerCode() {
            try {
                return UnionManager.getInstance().getCommunityToken();
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
            }
            // Reached only when getting the token throws, so the page receives an empty string
            // instead of an error.
            return "";
        }

        @JavascriptInterface
        public void onVivoAccountLogin(final String token) {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                // The flag is set before the token is parsed, so even if parsing throws,
                // handleLaunchMode will not report a login failure.
                loginSucceeded = true;
                final String encryptCookie = WebCookieHelper.getCookie(token);
                //解析账户信息
                final PluginInfo pluginInfo = WebCookieHelper.parseOrderInfo(token);
                //设置账户信息
                AccountManager.getInstance().setAccountInfo(pluginInfo);
                //向中心注册
                PluginManager.getInstance().register(appPackage, pluginInfo, null);
                // The login result (code 0), order parsing and dismiss run on the UI thread;
                // encrypting and saving the cookie runs separately on a worker thread.
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountManager.getInstance().notifyLoginResult(0, pluginInfo, -1);
                        PayManager.getInstance().parseOrderParams(token);
                        dismiss();
                    }
                });
                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        CookieSyncer.getInstance(activity).encryptAndSaveCookie(pluginInfo, encryptCookie);
                    }
                });
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int errorCode) {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }

                // Only error code 1 clears cookies and reports the loaded URL; other codes do
                // nothing.
                if (errorCode == 1) {
                    clearAllCookie();
                    if (webView != null) {
                        WebCookieHelper.reportWebInfo(activity, loadedUrl);
                    }
                }
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void onPayResult(int errorCode, String messageText, String trade) {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                PayManager.getInstance().setPayResult(errorCode, messageText, trade);
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void clearHistory(int clearType) {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                // Type 0 clears history now, posted to the UI thread because WebView methods must
                // not run on the bridge thread. Any other value defers the clear until the next
                // history update.
                if (clearType == 0) {
                    if (webView != null) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.clearHistory();
                            }
                        });
                    }
                } else {
                    clearHistoryPending = true;
                }
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void addAccountSecretParam(final String accountJson) {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                WebCookieHelper.refreshCookies(activity, accountJson);
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                // The log is written before the URL check, so it appears even when the call is
                // rejected.
                LOG.e(EncryptedStringDecoder.decode(new byte[]{}, 12), EncryptedStringDecoder.decode(new byte[]{}, 112));
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                WebCookieHelper.clearCookies();
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void restartPay(final String order, final String transNo) {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                // order and transNo are only logged; the payment is finished through PayManager
                // regardless of their values.
                LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 33) + order
                        + StringDecoder.decode(new byte[]{}, 47) + transNo);
                PayManager.getInstance().finishPay(activity);
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void close() {
            // The only bridge method with neither a URL check nor exception handling.
            dismiss();
        }

        @JavascriptInterface
        public void doAntiAddiction(String accountToken, boolean debug) {
            LOG.i(EncryptedStringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 140));
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                // The application context is passed, so the manager does not keep a reference to
                // this activity.
                AntiAddictionManager.getInstance().init(activity.getApplicationContext(), accountToken, debug);
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                // The process is killed only after the URL check passes.
                Helpers.killCurrentProcess();
            } catch (Throwable e) {
                ExceptionReporter.getInstance().report(e, true);
            }
        }
    }


    /**
     * 加载页面
     *
     * @param url 加载的url
     */
    public void loadUrl(final String url) {
        // Empty or null URLs are ignored, leaving the WebView blank.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // For a disallowed URL, a named interface is removed and nothing is loaded, so no bridge
        // is ever added.
        if (!isAllowedUrl(url)) {
            if (webView != null) {
                webView.removeJavascriptInterface(EncryptedStringDecoder.decode(new byte[]{}, 217));
            }
            return;
        }
        if (webView != null) {
            // The bridge is added before loadUrl so the page being loaded can see it. currentUrl
            // is set to the parameter-appended URL so the bridge's own checks accept this page.
            webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 145));
            // 添加参数，并加载对应的页面
            Map<String, String> extraParams = new HashMap<String, String>();
            extraParams.put(StringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 16));
            this.loadedUrl = UrlHelpers.appendParams(url, extraParams);
            WebCookieHelper.reportWebInfo(activity, loadedUrl);
            currentUrl = loadedUrl;
            webView.loadUrl(loadedUrl);
        }
    }

    /**
     * 设置打开Dialog启动模式
     * 0.登录
     * 1.支付
     *
     * @param mode 登录或支付模式
     */
    private void setLaunchMode(String mode) {
        try {
            if (!TextUtils.isEmpty(mode)) {
                // For example, "1" selects payment mode; text such as "abc" throws
                // NumberFormatException, which is caught, leaving launchMode at -1.
                launchMode = Integer.valueOf(mode);
            }
        } catch (NumberFormatException e) {
            LOG.i(EncryptedStringDecoder.decode(new byte[]{}, 240), e.toString());
        }
    }

    /**
     * 判断是否允许加载该域名下的js，cookie相关操作
     *
     * @return 是否为可信域名
     */
    private boolean isAllowedUrl(String url) {
        // Each check rejects in turn: an empty URL, a non-http(s) URL, a URL with user info, and a
        // host containing a fixed substring. Only a host matching an entry in allowedDomains
        // returns true.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        String[] allowedDomains = {};
        Uri uri = Uri.parse(url);
        // 禁止url带用户名，密码
        if ((uri.getUserInfo() != null)) {
            return false;
        }
        String host = uri.getHost();
        String string = EncryptedStringDecoder.decode(new byte[]{}, 178) + host;
        LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 101), string);
        if (host.contains(EncryptedStringDecoder.decode(new byte[]{}, 237))) {
            return false;
        }
        // Returns on the first matching domain; with no entries or no match, the result is false.
        for (int i = 0; i < allowedDomains.length; i++) {
            String domain = allowedDomains[i];
            if (hostMatchesDomain(host, domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断host是否为该域名本身或其子域名
     */
    private static boolean hostMatchesDomain(String host, String domain) {
        // An empty entry never matches, because an empty bare domain would otherwise match any
        // host ending in a dot.
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        // A leading dot is dropped, so ".example.com" and "example.com" behave alike:
        // "example.com" and "pay.example.com" match, while "badexample.com" fails because the
        // suffix test includes the dot.
        String bareDomain = domain.startsWith(".") ? domain.substring(1) : domain;
        return host.equals(bareDomain) || host.endsWith("." + bareDomain);
    }

    /**
     * 网页中登录或者支付逻辑处理
     */
    private void handleLaunchMode() {
        // Login mode (0): closing without a successful login reports code 1 with no account info.
        if (launchMode == 0) {
            if (!loginSucceeded) {
                // 登录未成功
                AccountManager.getInstance().notifyLoginResult(1, null, -1);
            }
        }
        // Payment mode (1): a payment still in progress is finished when the dialog closes. Any
        // other mode does nothing.
        if (launchMode == 1) {
            if (PayManager.getInstance().isPaying()) {
                PayManager.getInstance().finishPay((Context) activity);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9527) {
            // The length check skips the empty results Android delivers when a permission request
            // is cancelled.
            if (grantResults.length > 0) {
                int i = grantResults[0];
            }
        }
    }
}
