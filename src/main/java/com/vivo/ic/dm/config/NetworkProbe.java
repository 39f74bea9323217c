/*
 * Checks whether the current network can reach a configured probe address, caches the outcome
 * alongside a network identity, and lets callers wait for it. Two lazily created singletons exist,
 * one with type 1 and one with type 2. startProbe marks the instance running and runs
 * isNetworkUsable, either on a worker thread when called from the main looper or inline otherwise.
 * It then stores success or failure and the identity under the lock and wakes any waiters. doProbe
 * sends HTTP requests in a loop, following redirects through a per-call ProbeState that
 * handleRedirect updates before throwing RedirectException, and reports true when a 200 or 204
 * body matches a pattern in CAPTIVE_PATTERNS or peer verification fails.
 */
package com.vivo.ic.dm.config;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

public class NetworkProbe {
    public static final String LOG_TAG = EncryptedStringDecoder.decryptString(new byte[] {}, 112);
    private static final String PROBE_TAG = StringDecoder.decode(new byte[] {}, 87);
    private static final String PROBE_URL_KEY = EncryptedStringDecoder.decryptString(new byte[] {}, 156);
    private static final int TIMEOUT_MS = 6000;
    private static final int MAX_RETRIES = 3;
    private static final int MAX_PROBE_ATTEMPTS = 6;
    private static final String[] CAPTIVE_PATTERNS = {};
    /**
     * The state moves from 0 to RUNNING in startProbe and then to FAILED or SUCCESS when the
     * worker finishes; no shown code sets it back to 0, so ensureProbed triggers only the first
     * probe.
     */
    public static final int STATE_IDLE = 0;
    /**
     * Shares the value 0 with STATE_IDLE and is also used in getSimOperatorCode as a loop start
     * and as the "0" fallback result.
     */
    private static final int STATE_UNSET = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCESS = 3;
    /**
     * handleRedirect stops following once a single doProbe call has followed this many redirects.
     */
    public static final int MAX_REDIRECTS = 7;
    /**
     * Volatile because awaitProbe and startProbe read it outside the lock while the worker writes
     * it.
     */
    private volatile int state;
    /**
     * Holds 1 or 2; startProbe passes it to isNetworkUsable, where 2 skips the connectivity
     * checks, and doProbe passes it on to ConnectionFactory.
     */
    private int type;
    private static NetworkProbe sAltInstance;
    private static NetworkProbe sInstance;
    /**
     * Monitor on which awaitProbe waits and the startProbe worker calls notifyAll, so the state
     * change and the wake-up happen under the same lock.
     */
    private final Object lock;
    /**
     * A null value means not yet resolved. An empty string means no URL is configured, and because
     * it is never null again, this instance never probes.
     */
    public String probeUrl;
    /**
     * Network identity recorded when the last probe finished; awaitProbe compares it with the
     * current identity.
     */
    private String ssid;

    private NetworkProbe(final int type) {
        this.lock = new Object();
        this.probeUrl = null;
        this.state = STATE_IDLE;
        this.ssid = null;
        this.type = type;
        // Unless the system property equals the expected value, a fixed URL is used; otherwise
        // probeUrl stays null and isNetworkUsable later builds it from ConfigManager.
        if (!getSystemProperty(EncryptedStringDecoder.decryptString(new byte[] {}, 60), StringDecoder.decode(new byte[] {}, 81)).equals(EncryptedStringDecoder.decryptString(new byte[] {}, 85))) {
            this.probeUrl = StringDecoder.decode(new byte[] {}, 40);
        }
    }

    /**
     * These static accessors give the anonymous Runnable in startProbe access to the instance's
     * private members.
     */
    public static int getType(final NetworkProbe probe) {
        return probe.type;
    }

    public static Object getLock(final NetworkProbe probe) {
        return probe.lock;
    }

    public static int getState(final NetworkProbe probe) {
        return probe.state;
    }

    public static String getSsid(final NetworkProbe probe) {
        return probe.ssid;
    }

    public static boolean isNetworkUsableFor(final NetworkProbe probe, final Context context, final int type) {
        return probe.isNetworkUsable(context, type);
    }

    /**
     * Returns the value it assigned, so it can be used inside an expression.
     */
    public static int setState(final NetworkProbe probe, final int state) {
        probe.state = state;
        return state;
    }

    public static String setSsid(final NetworkProbe probe, final String ssid) {
        probe.ssid = ssid;
        return ssid;
    }

    public static String resolveNetworkIdentity(final NetworkProbe probe, final Context context) {
        return probe.getNetworkIdentity(context);
    }

    /**
     * Starts a probe only while nothing has run yet; after that, callers must use startProbe or
     * awaitProbe to refresh the result.
     */
    public void ensureProbed(final Context context) {
        if (this.state == STATE_IDLE) {
            startProbe(context);
        }
    }

    /**
     * Returns false at once if DownloadManager is not initialised; otherwise it returns true only
     * if the state is SUCCESS after the optional re-probe and bounded wait.
     */
    public boolean awaitProbe(final Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }
        boolean processRet = false;
        final String ssid = this.getNetworkIdentity(context);
        // A re-probe is skipped only when the last probe failed on the same identity. For example,
        // with a cached identity "A", state FAILED and current identity "A", the method returns
        // false without waiting, while any cached success is verified again.
        if (this.ssid == null || !this.ssid.equals(ssid) || this.state != STATE_FAILED) {
            this.startProbe(context);
            synchronized (this.lock) {
                // When startProbe ran inline, the state is already final here and no wait happens.
                // If a probe was already running, startProbe returned early and this waits for
                // that probe instead.
                if (this.state != STATE_FAILED && this.state != STATE_SUCCESS) {
                    try {
                        // After the five-second timeout the state may still be RUNNING, in which
                        // case the method returns false.
                        this.lock.wait(5000L);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the method goes on to the state check
                        // below.
                        e.printStackTrace();
                    }
                }
            }
        }
        if (this.state == STATE_SUCCESS) {
            processRet = true;
        }
        return processRet;
    }

    /**
     * Lazily creates the type 1 instance, checking again inside the class lock so that only one
     * instance is stored.
     */
    public static NetworkProbe getInstance() {
        if (NetworkProbe.sInstance == null) {
            synchronized (NetworkProbe.class) {
                if (NetworkProbe.sInstance == null) {
                    NetworkProbe.sInstance = new NetworkProbe(1);
                }
            }
        }
        return NetworkProbe.sInstance;
    }

    /**
     * Same lazy creation as getInstance, but for the type 2 instance.
     */
    public static NetworkProbe getAltInstance() {
        if (NetworkProbe.sAltInstance == null) {
            synchronized (NetworkProbe.class) {
                if (NetworkProbe.sAltInstance == null) {
                    NetworkProbe.sAltInstance = new NetworkProbe(2);
                }
            }
        }
        return NetworkProbe.sAltInstance;
    }

    /**
     * Prefers the Wi-Fi SSID and falls back to the SIM operator code when the SSID is null or
     * empty. It can still return null, for example when context is null.
     */
    private String getNetworkIdentity(final Context context) {
        final String ssid = this.getWifiSsid(context);
        if (TextUtils.isEmpty(ssid)) {
            return this.getSimOperatorCode(context);
        }
        return ssid;
    }

    /**
     * Returns null unless the active network has type 1 (ConnectivityManager.TYPE_WIFI), and also
     * when any service or info object is missing or an exception is thrown.
     */
    private String getWifiSsid(final Context context) {
        if (context == null) {
            return null;
        }
        try {
            final ConnectivityManager connectivityMgr = (ConnectivityManager)context.getSystemService(EncryptedStringDecoder.decryptString(new byte[] {}, 70));
            if (connectivityMgr == null) {
                return null;
            }
            final NetworkInfo info = connectivityMgr.getActiveNetworkInfo();
            if (info == null || 1 != info.getType()) {
                return null;
            }
            // The WifiManager is taken from the application context, not the passed context.
            final WifiManager wifiMgr = (WifiManager)context.getApplicationContext().getSystemService(EncryptedStringDecoder.decryptString(new byte[] {}, 230));
            if (wifiMgr == null) {
                return null;
            }
            final WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo == null) {
                return null;
            }
            return wifiInfo.getSSID();
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns "0" when the manager is missing or the operator string is shorter than five
     * characters, and null when an exception escapes the outer block.
     */
    private String getSimOperatorCode(final Context context) {
        if (context == null) {
            return null;
        }
        try {
            final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(StringDecoder.decode(new byte[] {}, 141));
            if (telephonyManager == null) {
                return String.valueOf(STATE_UNSET);
            }
            final String operator = telephonyManager.getSimOperator();
            if (operator != null && operator.length() >= 5) {
                final StringBuilder builder = new StringBuilder();
                try {
                    // Only the first six characters are examined.
                    int len = operator.length();
                    if (len > 6) {
                        len = 6;
                    }
                    // Collects the first run of digits, skipping leading non-digits and stopping
                    // at the first non-digit after that run. For example, "460-01" gives "460", "
                    // 46001" gives "46001", and "31026012" gives "310260".
                    for (int i = STATE_UNSET; i < len; ++i) {
                        if (!Character.isDigit(operator.charAt(i))) {
                            if (builder.length() > 0) {
                                break;
                            }
                            continue;
                        }
                        else {
                            builder.append(operator.charAt(i));
                        }
                    }
                    return builder.toString();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return String.valueOf(STATE_UNSET);
                }
            }
            return String.valueOf(STATE_UNSET);
        }
        catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Builds probeUrl once, then probes. Type 2 probes regardless of the active network; other
     * types probe only on a connected Wi-Fi network.
     */
    private boolean isNetworkUsable(final Context context, final int type) {
        if (this.probeUrl == null) {
            // The configured value is wrapped between two fixed strings. A missing value leaves
            // probeUrl empty, which disables probing for this instance.
            final String url = ConfigManager.getInstance().getString(EncryptedStringDecoder.decryptString(new byte[] {}, 89), null);
            if (url == null) {
                this.probeUrl = "";
            }
            else {
                this.probeUrl = EncryptedStringDecoder.decryptString(new byte[] {}, 248) + url + StringDecoder.decode(new byte[] {}, 44);
            }
        }
        if (TextUtils.isEmpty(this.probeUrl)) {
            return false;
        }
        if (type == 2) {
            return this.doProbe(type);
        }
        final ConnectivityManager conn = (ConnectivityManager)context.getSystemService(EncryptedStringDecoder.decryptString(new byte[] {}, 3));
        final NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        // An active mobile network is reported as unusable without sending any request.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        // Any network state other than connected Wi-Fi, including no active network, yields false.
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return this.doProbe(type);
        }
        return false;
    }

    /**
     * Reflectively calls a static one-String-argument method on a class whose names are decoded at
     * runtime. Any failure, or a null or empty result, gives defaultValue.
     */
    private static String getSystemProperty(final String key, final String defaultValue) {
        String value = defaultValue;
        try {
            final Class clazz = Class.forName(StringDecoder.decode(new byte[] {}, 244));
            final Method getMethod = clazz.getMethod(StringDecoder.decode(new byte[] {}, 89), String.class);
            value = (String)getMethod.invoke(null, key);
        }
        catch (Throwable which) {
            which.printStackTrace();
        }
        if (value == null || value.length() == 0) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * The loop runs at most 10 times, and redirects and timeouts share one counter. For example,
     * two redirects followed by a timeout bring the counter to 3, which ends probing with false.
     */
    private boolean doProbe(final int netType) {
        boolean success = false;
        final ProbeState probeState = new ProbeState();
        probeState.currentUrl = (probeState.originalUrl = this.probeUrl);
        boolean isContinueProbe = false;
        int attemps = 0;
        boolean captile = false;
        HttpURLConnection conn = null;
        while (!isContinueProbe && attemps < 10) {
            try {
                try {
                    conn = this.openConnection(probeState.currentUrl, netType);
                    // With no connection, no request is made and the probe reports false.
                    if (conn == null) {
                        success = false;
                        if (conn != null) {
                            conn.disconnect();
                        }
                        return false;
                    }
                    captile = this.readProbeResponse(probeState, conn);
                }
                catch (RedirectException e) {
                    VLog.i(EncryptedStringDecoder.decryptString(new byte[] {}, 111), StringDecoder.decode(new byte[] {}, 177) + attemps);
                    ++attemps;
                    if (conn != null) {
                        conn.disconnect();
                    }
                    continue;
                }
                catch (SocketTimeoutException e2) {
                    final String localTag2 = StringDecoder.decode(new byte[] {}, 209);
                    VLog.i(localTag2, EncryptedStringDecoder.decryptString(new byte[] {}, 205) + attemps);
                    if (++attemps >= 3) {
                        isContinueProbe = true;
                        captile = false;
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    continue;
                }
                catch (Throwable t) {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    throw t;
                }
                // A response that was read without a redirect ends the loop, and its result
                // becomes the final one.
                conn.disconnect();
                isContinueProbe = true;
            }
            catch (Exception e3) {
                // An unexpected failure ends probing with a negative result
                captile = false;
                final String mLastErrorMessage = EncryptedStringDecoder.decryptString(new byte[] {}, 251) + e3;
                VLog.i(StringDecoder.decode(new byte[] {}, 23), mLastErrorMessage);
                e3.printStackTrace();
                break;
            }
        }
        success = captile;
        VLog.i(StringDecoder.decode(new byte[] {}, 50), StringDecoder.decode(new byte[] {}, 119) + success + EncryptedStringDecoder.decryptString(new byte[] {}, 174) + this.type);
        return success;
    }

    /**
     * ConnectionFactory may return null, which the caller treats as failure. Otherwise both
     * timeouts are set to six seconds and two fixed request headers are added.
     */
    private HttpURLConnection openConnection(final String finalRedirectUrl, final int netType) throws IOException {
        final HttpURLConnection httpUrlConnection = (HttpURLConnection)ConnectionFactory.getInstance().openConnection(new URL(finalRedirectUrl), null, netType);
        if (httpUrlConnection == null) {
            return null;
        }
        httpUrlConnection.setConnectTimeout(6000);
        httpUrlConnection.setReadTimeout(6000);
        httpUrlConnection.setRequestProperty(StringDecoder.decode(new byte[] {}, 95), EncryptedStringDecoder.decryptString(new byte[] {}, 220));
        httpUrlConnection.setRequestProperty(EncryptedStringDecoder.decryptString(new byte[] {}, 29), StringDecoder.decode(new byte[] {}, 162));
        httpUrlConnection.setDoOutput(true);
        httpUrlConnection.setDoInput(true);
        return httpUrlConnection;
    }

    /**
     * Only 200 and 204 responses have their body read and matched. Any other status code outside
     * the redirect set, and any IOException, give false.
     */
    private boolean readProbeResponse(final ProbeState probeState, final HttpURLConnection conn) throws RedirectException {
        boolean captile = false;
        InputStream getstream = null;
        BufferedReader bufferedReader = null;
        int retCode = 0;
        try {
            retCode = conn.getResponseCode();
            VLog.d(EncryptedStringDecoder.decryptString(new byte[] {}, 197), EncryptedStringDecoder.decryptString(new byte[] {}, 33) + retCode);
            if (retCode == 204 || retCode == 200) {
                getstream = conn.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(getstream, StringDecoder.decode(new byte[] {}, 80)));
                final StringBuilder schars = new StringBuilder();
                String sline;
                // The lines are joined without separators, so a pattern cannot rely on line
                // breaks.
                while ((sline = bufferedReader.readLine()) != null) {
                    schars.append(sline);
                }
                final String strBody = schars.toString();
                VLog.d(EncryptedStringDecoder.decryptString(new byte[] {}, 202), StringDecoder.decode(new byte[] {}, 223) + strBody);
                if (!TextUtils.isEmpty(strBody)) {
                    String[] captive_patterns;
                    for (int length = (captive_patterns = NetworkProbe.CAPTIVE_PATTERNS).length, i = 0; i < length; ++i) {
                        final String patternStr = captive_patterns[i];
                        // Flag 2 is Pattern.CASE_INSENSITIVE. Each pattern is compiled on every
                        // call, and the first match ends the search.
                        final Pattern pattern = Pattern.compile(patternStr, 2);
                        final Matcher matcher = pattern.matcher(strBody);
                        if (matcher.find()) {
                            VLog.d(StringDecoder.decode(new byte[] {}, 89), EncryptedStringDecoder.decryptString(new byte[] {}, 75) + matcher.group());
                            captile = true;
                            break;
                        }
                    }
                }
            }
            else if (retCode == 302 || retCode == 301 || retCode == 303 || retCode == 307) {
                // handleRedirect may throw RedirectException out of this method; the finally block
                // still closes the streams.
                this.handleRedirect(probeState, conn, retCode);
            }
        }
        catch (SSLPeerUnverifiedException e) {
            // A peer verification failure counts as a positive result
            captile = true;
            VLog.i(StringDecoder.decode(new byte[] {}, 223), EncryptedStringDecoder.decryptString(new byte[] {}, 95) + e);
        }
        catch (IOException e2) {
            captile = false;
            final String localTag = StringDecoder.decode(new byte[] {}, 35);
            VLog.i(localTag, EncryptedStringDecoder.decryptString(new byte[] {}, 139) + e2);
            e2.printStackTrace();
        }
        finally {
            if (getstream != null) {
                try {
                    getstream.close();
                }
                catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        }
        return captile;
    }

    /**
     * Returns without throwing when the redirect cap is reached, the location header is empty, or
     * the location cannot be parsed. In those cases readProbeResponse returns false and doProbe
     * stops.
     */
    private void handleRedirect(final ProbeState probeState, final HttpURLConnection conn, final int retCode) throws RedirectException {
        VLog.i(EncryptedStringDecoder.decryptString(new byte[] {}, 51), EncryptedStringDecoder.decryptString(new byte[] {}, 110) + retCode);
        if (probeState.redirectCount >= NetworkProbe.MAX_REDIRECTS) {
            return;
        }
        String location = conn.getHeaderField(StringDecoder.decode(new byte[] {}, 73));
        if (TextUtils.isEmpty(location)) {
            return;
        }
        VLog.d(EncryptedStringDecoder.decryptString(new byte[] {}, 76), EncryptedStringDecoder.decryptString(new byte[] {}, 158) + location);
        try {
            // A relative location is resolved against the first URL, not the current one, so
            // relative paths deeper in a chain are taken from the original URL's path.
            location = new URI(probeState.originalUrl).resolve(new URI(location)).toString();
        }
        catch (URISyntaxException e) {
            VLog.d(StringDecoder.decode(new byte[] {}, 27), StringDecoder.decode(new byte[] {}, 24) + location + StringDecoder.decode(new byte[] {}, 130) + probeState.originalUrl);
            return;
        }
        ++probeState.redirectCount;
        probeState.currentUrl = location;
        throw new RedirectException();
    }

    /**
     * Returns without doing anything when DownloadManager is not initialised or a probe is already
     * running. Setting RUNNING before scheduling makes later calls return early until the worker
     * records a result.
     */
    public void startProbe(final Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
        if (state == STATE_RUNNING) {
            VLog.i(EncryptedStringDecoder.decryptString(new byte[] {}, 63), StringDecoder.decode(new byte[] {}, 92) + type);
            return;
        }
        state = STATE_RUNNING;
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                final NetworkProbe probe = NetworkProbe.this;
                // The network request runs outside the lock; only the publication of the result is
                // synchronized.
                final boolean usable = isNetworkUsableFor(probe, context, getType(probe));
                synchronized (getLock(NetworkProbe.this)) {
                    setState(NetworkProbe.this, usable ? 3 : 2);
                    // The identity is read after the probe completes, so awaitProbe compares
                    // against the network seen at completion.
                    setSsid(NetworkProbe.this, resolveNetworkIdentity(NetworkProbe.this, context));
                    VLog.i(StringDecoder.decode(new byte[] {}, 255), StringDecoder.decode(new byte[] {}, 189) + getSsid(NetworkProbe.this) + StringDecoder.decode(new byte[] {}, 49) + getState(NetworkProbe.this));
                    getLock(NetworkProbe.this).notifyAll();
                }
            }
        };
        // Work is moved off the main looper. On any other thread the probe runs inline, and the
        // caller blocks until it finishes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager.getInstance().post3(r, StringDecoder.decode(new byte[] {}, 167));
        }
        else {
            r.run();
        }
    }

    /**
     * Carries a redirect out of readProbeResponse to doProbe. The private constructor means only
     * this class can create it.
     */
    public static class RedirectException extends Throwable
    {
        private RedirectException() {
        }
    }
    
    /**
     * Per-call state for doProbe, holding the starting URL for resolving redirects, the URL to
     * request next, and how many redirects have been followed.
     */
    public static class ProbeState
    {
        public String originalUrl;
        public String currentUrl;
        public int redirectCount;
    }
}
