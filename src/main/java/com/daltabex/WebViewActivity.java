/*
 * Shows one page in a full-screen WebView, taken either from HTML read out of assets through
 * ConfigReader and AssetLoader or from a URL passed in the launching Intent. onCreate configures
 * the settings and picks the content source from the Intent's type extra. Only when no asset HTML
 * was loaded does it attach ViewClient, ChromeClient, DownloadHandler and JsBridge. ViewClient and
 * the retry button share loadState, loadingLayout and progressView to switch between the spinner,
 * the error panel and the page. File picks flow from onShowFileChooser through filePathCallback to
 * onActivityResult, and confirmed downloads go to DownloadManager2.
 */
package com.daltabex;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.bootstrap.AppSdkManager;
import app.model2.ShareInfo;
import app.assets.loader.AssetLoader;
import app.assets.loader.ConfigReader;
import app.assets.loader.Logger;
import app.assets.loader.StringCodec;
import app.download.DownloadManager2;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.qhdzz.vivo.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class WebViewActivity extends Activity {

    /** 加载状态 **/
    public int loadState = 0;// 0-加载中  1-加载失败
    /**
     * Error-panel button; its listener in onCreate resets loadState and reloads the URL from the
     * Intent.
     */
    public TextView retryButton;
    public RelativeLayout loadingLayout;
    /**
     * Latest load percentage from ChromeClient.onProgressChanged, written through setProgress.
     */
    public int progress;
    public WebView webView;
    /**
     * Pending WebView file-chooser callback: stored by onShowFileChooser, then answered and
     * cleared in onActivityResult.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Spinner view; every use is null-checked because findViewById may not find it in the layout.
     */
    public View progressView = null;

    /**
     * Request code that lets onActivityResult recognise the answer from openFileChooser.
     */
    private static final int RC_FILE_CHOOSER = 0x9001;

    /**
     * Drives the spinner and error panel from page-load callbacks. URLs with two decoded prefixes
     * stay in the WebView; every other URL is handed to an external activity.
     */
    public class ViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 178),
                    StringDecoder.decode(new byte[]{}, 64));
            // The spinner is hidden when a page finishes, whether or not the load succeeded.
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            // onPageStarted for the replacement load queued in onReceivedError hides the panel, so
            // a recorded failure (loadState 1) shows it again here.
            if (loadState == 1 && loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 50),
                    StringDecoder.decode(new byte[]{}, 190));
            // Each new navigation hides the error panel but leaves loadState unchanged, so after a
            // failure the panel comes back at every onPageFinished until retry resets the state.
            loadingLayout.setVisibility(View.GONE);
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
        }


        /**
         * 当 WebView 加载资源出现错误时调用
         **/
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.logTagged(
                    EncryptedStringDecoder.decryptString(new byte[]{}, 68), EncryptedStringDecoder.decryptString(new byte[]{}, 118) + description);
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 125),
                    StringDecoder.decode(new byte[]{}, 212) + failingUrl);
            // Only the retry button sets this back to 0.
            loadState = 1;
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            // Replaces the failed content: one decoded URL is loaded into the reporting view, then
            // a URL built from two decoded strings into the activity's own webView.
            if (view != null) {
                view.loadUrl(EncryptedStringDecoder.decryptString(new byte[]{}, 190));
                getWebView(WebViewActivity.this).loadUrl(
                        StringDecoder.decode(new byte[]{}, 66) + StringDecoder.decode(new byte[]{}, 16));
            }
            // Shows the error panel with its retry button.
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * API >= 23 的错误回调
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only logs and sets no state itself. The framework's default for this overload,
            // reached by the super call below, forwards main-frame errors to the four-argument
            // overload above, which sets loadState.
            if (error != null) {
                Logger.logTagged(
                        EncryptedStringDecoder.decryptString(new byte[]{}, 224),
                        EncryptedStringDecoder.decryptString(new byte[]{}, 229) + error.getErrorCode()
                                + EncryptedStringDecoder.decryptString(new byte[]{}, 254) + error.getDescription());
            }
            if (request != null) {
                Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 28),
                        StringDecoder.decode(new byte[]{}, 2) + request.getUrl());
                Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 35),
                        StringDecoder.decode(new byte[]{}, 32) + request.getMethod());
                Map<String, String> requestHeaders = request.getRequestHeaders();
                // Logs each request header as one line of key and value, joined by decoded
                // separators.
                for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                    String key = StringDecoder.decode(new byte[]{}, 143);
                    String val = EncryptedStringDecoder.decryptString(new byte[]{}, 61);
                    Logger.logTagged(StringDecoder.decode(new byte[]{}, 197), key + entry.getKey() + val + entry.getValue());
                }
            }
            super.onReceivedError(view, request, error);
        }


        /**
         * 当 WebView 得到 HTTP 响应的错误时调用
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 57),
                    EncryptedStringDecoder.decryptString(new byte[]{}, 97));
            // HTTP errors are only logged; they never set loadState or show the error panel.
            if (errorResponse != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 188),
                        StringDecoder.decode(new byte[]{}, 118) + errorResponse.getStatusCode());
                Logger.logTagged(StringDecoder.decode(new byte[]{}, 19), EncryptedStringDecoder.decryptString(new byte[]{}, 73) + errorResponse.getReasonPhrase());
            }
            if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger.logTagged(StringDecoder.decode(new byte[]{}, 155), EncryptedStringDecoder.decryptString(new byte[]{}, 67) + request.getUrl());
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 134), EncryptedStringDecoder.decryptString(new byte[]{}, 237) + url);
            loadingLayout.setVisibility(View.GONE);
            // Returning false lets the WebView load URLs with either decoded prefix itself.
            if (url.startsWith(StringDecoder.decode(new byte[]{}, 159))
                    || url.startsWith(StringDecoder.decode(new byte[]{}, 235))) {
                return false;
            }

            // If parsing or starting the activity throws, the exception is swallowed and false
            // lets the WebView try the URL instead.
            try {
                Uri uri = Uri.parse(url);
                Intent i = new Intent(EncryptedStringDecoder.decryptString(new byte[]{}, 225), uri);
                startActivity(i);
            } catch (Exception e) {
                return false;
            }

            // True tells the WebView the navigation was handled outside it, so the current page
            // stays.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            new StringBuilder()
                    .append(StringDecoder.decode(new byte[]{}, 8));
            error.getPrimaryError();
            // The framework's default handling cancels the request when an SSL error occurs.
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Static setter used by ChromeClient; it returns the value it stored.
     */
    public static int setProgress(WebViewActivity instance, int progress) {
        instance.progress = progress;
        return progress;
    }

    /**
     * Opens a chooser for a decoded action, category and MIME type under RC_FILE_CHOOSER, so that
     * the picked item comes back through onActivityResult to filePathCallback.
     */
    public final void openFileChooser() {
        Intent i = new Intent(StringDecoder.decode(new byte[]{}, 59));
        i.addCategory(StringDecoder.decode(new byte[]{}, 142));
        i.setType(EncryptedStringDecoder.decryptString(new byte[]{}, 22));
        startActivityForResult(Intent.createChooser(i, EncryptedStringDecoder.decryptString(new byte[]{}, 74)), RC_FILE_CHOOSER);
    }

    public static ValueCallback setFilePathCallback(WebViewActivity instance, ValueCallback valueCallback) {
        instance.filePathCallback = valueCallback;
        return valueCallback;
    }

    /**
     * On RESULT_OK with RC_FILE_CHOOSER, the callback gets a one-element array holding the picked
     * Uri, or null when no data came back. On RESULT_CANCELED it gets null for any request code.
     * Any other result code returns early and keeps the callback. Example: RESULT_OK, code 0x9001
     * and a picked Uri u deliver {u}, and then the field is cleared.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logTagged(StringDecoder.decode(new byte[]{}, 118),
                StringDecoder.decode(new byte[]{}, 229) + requestCode + EncryptedStringDecoder.decryptString(new byte[]{}, 102));
        if (resultCode == Activity.RESULT_OK) {
            // An OK result for another request leaves a pending file callback in place.
            if (requestCode != RC_FILE_CHOOSER || filePathCallback == null) {
                return;
            }
            Uri result = (data == null) ? null : data.getData();
            filePathCallback.onReceiveValue(new Uri[]{result});
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (filePathCallback == null) {
                return;
            }
            // A null value tells the WebView that the chooser was cancelled.
            filePathCallback.onReceiveValue(null);
        } else {
            return;
        }

        // Cleared after one delivery so that a later result cannot answer the same chooser twice.
        filePathCallback = null;
    }

    public static RelativeLayout getLoadingLayout(WebViewActivity instance) {
        return instance.loadingLayout;
    }

    /**
     * Forwards progress, the page title, alert() calls and file-chooser requests from the page to
     * this activity.
     */
    public class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 116),
                    StringDecoder.decode(new byte[]{}, 147) + newProgress);
            setProgress(WebViewActivity.this, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 40),
                    StringDecoder.decode(new byte[]{}, 118) + title);
            // The page title fills the header only when the Intent has no non-empty extra under
            // this decoded key.
            String defaultTitle = getIntent().getStringExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 221));
            TextView titleView = findViewById(R.id.iit);
            if (defaultTitle == null || defaultTitle.length() == 0) {
                titleView.setText(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 218),
                    StringDecoder.decode(new byte[]{}, 188) + message);
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
            String title = StringDecoder.decode(new byte[]{}, 254);
            String bt = EncryptedStringDecoder.decryptString(new byte[]{}, 108);

            // The device's locale language selects one of two decoded title and button pairs.
            if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 100))) {
                title = StringDecoder.decode(new byte[]{}, 99);
                bt = EncryptedStringDecoder.decryptString(new byte[]{}, 106);
            }
            localBuilder.setTitle(title).setMessage(message).setPositiveButton(bt, null);

            // Consumes every key, back included, so the dialog only closes through its button.
            localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog,
                                     int keyCode, KeyEvent event) {
                    Logger.logVerbose(EncryptedStringDecoder.decryptString(new byte[]{}, 56),
                            EncryptedStringDecoder.decryptString(new byte[]{}, 40) + keyCode + EncryptedStringDecoder.decryptString(new byte[]{}, 192) + event);
                    return true;
                }
            });
            // 禁止响应按back键的事件
            localBuilder.setCancelable(false);
            AlertDialog dialog = localBuilder.create();
            dialog.show();
            // Confirms at once after show(), so page script carries on without waiting for the
            // user to dismiss the dialog.
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 95));
            setFilePathCallback(WebViewActivity.this, filePathCallback);
            launchFileChooser(WebViewActivity.this);

            return true;
        }
    }

    public static WebView getWebView(WebViewActivity instance) {
        return instance.webView;
    }

    /**
     * 下载回调
     *
     */
    public class DownloadHandler implements DownloadListener {

        public String url;
        public Dialog dialog;

        public final void showDownloadDialog(String url) {
            // The URL is stored before the dialog check, so while a dialog is open, a newer
            // request replaces the URL that "yes" will download.
            this.url = url;
            // A null dialog means none is showing. Each button and the cancel path reset it to
            // null, so the next request builds a new one.
            if (dialog == null) {
                String title = EncryptedStringDecoder.decryptString(new byte[]{}, 57);
                String message = StringDecoder.decode(new byte[]{}, 24);
                String buttonYes = StringDecoder.decode(new byte[]{}, 7);
                String buttonNo = StringDecoder.decode(new byte[]{}, 146);
                // Texts are swapped by the same locale-language test used in the rest of the file.
                if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 239))) {
                    title = EncryptedStringDecoder.decryptString(new byte[]{}, 90);
                    message = StringDecoder.decode(new byte[]{}, 15);
                    buttonYes = StringDecoder.decode(new byte[]{}, 105);
                    buttonNo = StringDecoder.decode(new byte[]{}, 158);
                }
                dialog = new AlertDialog.Builder(WebViewActivity.this).setTitle(
                        title)
                        .setMessage(message)
                        .setPositiveButton(
                                buttonYes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        enqueueDownload(DownloadHandler.this.url);
                                        DownloadHandler.this.dialog = null;
                                    }
                                })
                        .setNegativeButton(
                                buttonNo,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        DownloadHandler.this.dialog = null;
                                    }
                                })
                        .setOnCancelListener(
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        DownloadHandler.this.dialog = null;
                                    }
                                }).show();
                // Only taps outside are blocked; back still cancels, which runs the
                // OnCancelListener.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Only the URL is used; user agent, disposition, MIME type and length are ignored.
            showDownloadDialog(url);
        }

        /**
         * Uses ShareInfo to carry the data: author holds the URL and subtitle the file name picked
         * by locale language. The tag is a decoded prefix plus the current milliseconds, so two
         * enqueues only share a tag if they fall in the same millisecond.
         */
        public final void enqueueDownload(String url) {
            ShareInfo sticker = new ShareInfo();
            sticker.scene = 0;
            sticker.rate = 0;
            sticker.status = 1;
            String localName = getResources().getConfiguration().locale
                    .getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 153)) ? StringDecoder.decode(new byte[]{}, 242) : EncryptedStringDecoder.decryptString(new byte[]{}, 245);
            sticker.subtitle = localName;
            sticker.author = url;
            sticker.sort = 0;
            DownloadManager2 manager = DownloadManager2.getInstance(WebViewActivity.this);
            DownloadManager2.DownloadTask task = new DownloadManager2.DownloadTask(sticker.author);
            task.setFileName(sticker.subtitle);
            task.setTag(EncryptedStringDecoder.decryptString(new byte[]{}, 150) + System.currentTimeMillis());
            manager.enqueue(task);

        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.p89);
        progressView = findViewById(R.id.cf3);

        loadingLayout = findViewById(R.id.pb7);
        retryButton = findViewById(R.id.qd8);

        // The error panel starts hidden; onReceivedError shows it.
        loadingLayout.setVisibility(View.GONE);

        TextView ll = findViewById(R.id.loading_text_id);

        if (ll != null) {
            String mLanguage = getResources().getConfiguration().locale.getLanguage();
            // For a language other than the decoded one, the loading text is replaced.
            if (!mLanguage.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 148))) {
                ll.setText(StringDecoder.decode(new byte[]{}, 69));
            }
        }

        webView = findViewById(R.id.aou);
        webView.setBackgroundColor(Color.WHITE);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);


        //适配屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        //Android 5.0以上HTTP和HTTPS混合问题：HTTPS页面不加载HTTP内容。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(true);
        }

        Intent intent = getIntent();
        // Three extras steer the screen: the URL, a type that selects asset HTML and layout, and a
        // header title.
        final String url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 27));
        String type = intent.getStringExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 38));
        String ourLandTitle = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 80));

        // The portrait lock is applied only for one decoded type; any exception is ignored so
        // startup continues.
        if (type != null && type.equals(StringDecoder.decode(new byte[]{}, 142))) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {

            }
        }

        // Built-in zoom is enabled only for two decoded titles.
        if (!TextUtils.isEmpty(ourLandTitle) && (ourLandTitle.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 88))
                || ourLandTitle.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 146)))) {
            settings.setBuiltInZoomControls(true);

        } else {
            settings.setBuiltInZoomControls(false);
        }

        int orientation = this.getResources().getConfiguration().orientation;
        // Landscape leaves the text zoom unchanged.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // For one decoded title in portrait, text zoom is 230 times the screen width over 860,
            // rounded to two decimals and capped at 1. Example: 720 px gives 0.84, so 193; 1080 px
            // gives 1.26, capped to 1, so 230.
            if (!TextUtils.isEmpty(ourLandTitle) && ourLandTitle.equals(StringDecoder.decode(new byte[]{}, 56))) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                float width = dm.widthPixels;
                BigDecimal bigDecimal = new BigDecimal(width / 860);
                BigDecimal bigDecimal1 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                double aDouble = bigDecimal1.doubleValue();
                double a = Math.min(aDouble, 1);
                int shirinki = (int) (230 * a);
                settings.setTextZoom(shirinki);
            }
        }

        // html stays empty when the type selects no asset or loading fails, and then the URL path
        // is taken.
        String html = "";
        try {
            String assetKey;
            // A null or unknown type gives an empty key, which skips asset loading.
            if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 72), type)) {
                assetKey = EncryptedStringDecoder.decryptString(new byte[]{}, 243);
            } else if (TextUtils.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 1), type)) {
                assetKey = StringDecoder.decode(new byte[]{}, 3);
            } else {
                assetKey = "";
            }

            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 197), EncryptedStringDecoder.decryptString(new byte[]{}, 77) + assetKey);
            if (!TextUtils.isEmpty(assetKey)) {
                ConfigReader config = ConfigReader.getInstance(this);
                // The config maps the key to the asset name that AssetLoader reads.
                String decryptString = config.mapValue(assetKey);
                Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 70), EncryptedStringDecoder.decryptString(new byte[]{}, 229) + decryptString);
                List<String> data = AssetLoader.loadFromAssets(AppSdkManager.getSharedInstance().getContext(), "", decryptString);
                // Only the first loaded entry is used.
                if (data != null && data.size() > 0) {
                    html = data.get(0);
                    String content = data.get(0);
                    // Outside load mode 3 the content goes through StringCodec.decode twice; in
                    // mode 3 it is used as is.
                    if (AssetLoader.getLoadMode() != 3) {
                        html = StringCodec.decode(StringCodec.decode(content));
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Kept on the field; it stays empty whenever the URL path is used.
        htmlContent = html;
        String s = StringDecoder.decode(new byte[]{}, 57);
        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 101), s + html.length());
        // 加载html
        if (!TextUtils.isEmpty(html)) {
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            // Loaded with an empty base URL, a decoded MIME type and encoding, and no history URL.
            webView.loadDataWithBaseURL("", html, StringDecoder.decode(new byte[]{}, 202), EncryptedStringDecoder.decryptString(new byte[]{}, 216), null);
        } else if (url != null) {
            webView.loadUrl(url);
        } else {
            // With neither source the screen shows a toast and finishes; finish() does not return
            // early, so the rest of onCreate still runs.
            Toast.makeText(this, getResources().getConfiguration().locale
                            .getLanguage().equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{}, 120))
                            ? EncryptedStringDecoder.decryptString(new byte[]{}, 198)
                            : StringDecoder.decode(new byte[]{}, 70),
                    Toast.LENGTH_SHORT).show();
            finish();
        }

        s = StringDecoder.decode(new byte[]{}, 250) + url;
        Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 243), s);
        // The retry listener fades the button in, hides the panel, resets loadState to 0 and
        // reloads the captured URL. With an empty URL it only hides the panel.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
                if (getWebView(WebViewActivity.this) != null) {
                    getLoadingLayout(WebViewActivity.this).setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        if (progressView != null) {
                            progressView.setVisibility(View.VISIBLE);
                        }
                        setLoadState(WebViewActivity.this, 0);
                        getWebView(WebViewActivity.this).loadUrl(url);
                    }
                }
            }
        });

        // The clients are attached only on the URL path, so asset HTML runs with the WebView's
        // default clients and no JsBridge.
        if (TextUtils.isEmpty(html)) {
            webView.setWebViewClient(new ViewClient());
            webView.setWebChromeClient(new ChromeClient());
            webView.setDownloadListener(new DownloadHandler());
            // JsBridge is exposed under a decoded name to any page that loads in this WebView.
            webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 118));

        }
        // A non-null title from the Intent, even an empty one, is written to the header.
        if (ourLandTitle != null) {

            TextView titleView = findViewById(R.id.iit);
            titleView.setText(ourLandTitle);
        }
        // Any non-null type removes the close button and makes the WebView fill the area below
        // view dtg with no margins; this happens only if the close button exists.
        if (type != null) {
            ImageButton close = findViewById(R.id.ob_);
            if (close != null) {
                ViewGroup viewGroup = (ViewGroup) close.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(close);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.dtg);
                params.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(params);
            }
        }
    }

    /**
     * Back always closes the screen; it never goes back through the WebView history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    public void onCloseButtonClick(View v) {
        onBackPressed();
    }

    /**
     * Result code 2 with no data, the same code giveReward sets with a title extra.
     */
    public void onFreegetButtonClick(View v) {
        setResult(2);
        finish();
    }

    /**
     * Routes the back key to onBackPressed and consumes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public static void launchFileChooser(WebViewActivity instance) {
        instance.openFileChooser();
    }

    public static int getLoadState(WebViewActivity instance) {
        return instance.loadState;
    }

    public static int setLoadState(WebViewActivity instance, int state) {
        instance.loadState = state;

        return state;
    }
    /**
     * Set once in onCreate.
     */
    public String htmlContent = "";

    /**
     * Methods callable from page script; the WebView runs them on a background thread, not the UI
     * thread.
     */
    public final class JsBridge {

        @JavascriptInterface
        public void goback() {
            onBackPressed();
        }

        /**
         * Sets result 2 carrying the title but does not finish, so the caller receives it when the
         * screen closes; a later setResult call replaces it.
         */
        @JavascriptInterface
        public void giveReward(final String title) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 51),
                    title);
            setResult(2, intent);
        }

        /**
         * Sets result 3 carrying the key; whichever of giveReward or jumpTo runs last decides the
         * result.
         */
        @JavascriptInterface
        public void jumpTo(String key) {
            Intent intent = new Intent();
            intent.putExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 45), key);
            setResult(3, intent);
        }

        /**
         * Opens the URL in an external activity under a decoded action; a parse failure or a
         * missing handler is swallowed and does nothing.
         */
        @JavascriptInterface
        public void openWeb(final String url) {
            String action = StringDecoder.decode(new byte[]{}, 99);
            try {
                Uri uri = Uri.parse(url);
                startActivity(new Intent(action, uri));
            } catch (Exception e) {

            }
        }
    }
}
