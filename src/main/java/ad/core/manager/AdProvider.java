/*
 * Routes ad requests to one of several agents, according to the source name that each AdParam
 * carries. loadAD, openAD, clearTimeOutAd and closeAD each work in two steps: first they turn the
 * name into a small index with a hash switch, then they map that index to one agent call. Unknown
 * names go to adInfo.reportError. Subclasses or callers set the agents as public fields, and a
 * missing agent is skipped without error. loadAD holds back dispatch while baseInitAgent is still
 * initializing or a load delay is set. The lifecycle and touch hooks do nothing by default, so
 * subclasses override only the ones they need, and they must supply getName and checkAD.
 */
package ad.core.manager;

import ad.core.mediation.agent.BannerAgent;
import ad.core.mediation.agent.BaseAgent;
import ad.core.mediation.agent.InitAgent;
import ad.core.mediation.agent.InterstitialAgent;
import ad.core.mediation.agent.MsgAgent;
import ad.core.mediation.agent.RewardVideoAgent;
import ad.core.mediation.agent.SplashAgent;
import ads.nativead.builder.NativeAdData;
import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

public abstract class AdProvider {

    /**
     * getLogTag runs here during field initialization, before any subclass constructor body, so an
     * override must not read subclass fields; these are still unset at that point.
     */
    public String TAG = getLogTag();
    /**
     * Every routing method checks these agent fields for null before calling, so a provider can
     * leave an unsupported ad kind unset and its requests are dropped without error.
     */
    public BannerAgent baseBannerAgent;
    public InterstitialAgent baseIntersitialAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    public SplashAgent baseSplashAgent;
    public MsgAgent baseMsgAgent;
    /**
     * The delay is in seconds. loadAD multiplies it by 1000 for the post, so 3 becomes a delay of
     * 3000. Zero means loadAD dispatches at once.
     */
    private int delayLoadAdTime = 0;

    /**
     * A null init agent counts as already initialized, so loadAD never waits on it. A non-null one
     * with initialized false makes loadAD retry and lets loadAdSource start loading.
     */
    public InitAgent baseInitAgent;

    public String getLogTag() {
        return AdProvider.class.getSimpleName();
    }

    public abstract String getName();

    /**
     * The splash agent receives the current init agent before show, so it sees the same
     * initialization state as this provider. Without a splash agent the call is only logged.
     */
    public void openSplash(String page, String autoFullScreenEnable, String buyUserResp, String isVerticalActivity) {
        if (baseSplashAgent != null) {
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.show(page, autoFullScreenEnable, buyUserResp,isVerticalActivity);
        } else {
            Logger.logTagged(TAG, StringDecoder.decode(new byte[]{}, 171));
        }
    }

    /**
     * Default does nothing; a subclass overrides it to set up its SDK when the Application is
     * created.
     */
    public void applicationOnCreate(Application application) {

    }

    /**
     * Default does nothing; a subclass overrides it to act when the Application attaches its base
     * context.
     */
    public void applicationAttachBaseContext(Application base, Context context) {

    }

    /**
     * Loading starts only when an init agent exists and is not yet initialized, so repeated calls
     * after initialization are ignored. The callback overrides nothing, so this method does not
     * observe completion.
     */
    public void loadAdSource(ResultParams sdkConfig) {
        if (baseInitAgent != null && !baseInitAgent.initialized) {
            baseInitAgent.loadSource(sdkConfig, new InitAgent.InitCallback() {});
        }
    }

    /**
     * Example: initialization is in progress and delayLoadAdTime is 3. The first call posts a
     * retry after 2000. That retry calls loadAD again, and if initialization has finished it posts
     * the dispatch after 3000. The 2000 retry repeats for as long as initialization stays
     * unfinished.
     */
    public void loadAD(AdParam adInfo) {
        Logger.logMessage(TAG, EncryptedStringDecoder.decode(new byte[]{}, 123) + adInfo.getSourceName());
        String curSource = adInfo.getSourceName();
        // retry later while the SDK is still initializing; once it has, wait out the load delay and dispatch
        final boolean initializing = baseInitAgent != null && !baseInitAgent.initialized;
        if (initializing || delayLoadAdTime != 0) {
            Logger.logMessage(TAG, adInfo.getPlacementId() + EncryptedStringDecoder.decode(new byte[]{}, 81)
                    + adInfo.getSourceName());
            // When the Runnable was posted for the delay alone, it dispatches directly and does
            // not check the initialization state again.
            MainThread.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    if (initializing) {
                        loadAD(adInfo);
                    } else {
                        dispatchAgentEvent(curSource, adInfo);
                    }
                }
            }, initializing ? 2000 : delayLoadAdTime * 1000);

            // Returning here keeps the request from also being dispatched at once, which would
            // deliver it twice.
            return;
        }

        dispatchAgentEvent(curSource, adInfo);
    }

    /**
     * Eleven source names are recognized. Five of them drive the message agent's start, stop,
     * load, show and click handlers, and two of those five both lead to handleShow. Four more call
     * onEvent on the banner, interstitial, splash or reward video agent, and one calls onDismiss
     * on the interstitial agent.
     */
    private void dispatchAgentEvent(String curSource, final AdParam adInfo) {
        // resolve the source name: bucket by hash, then confirm with equals
        int target = -1;
        // A null source name throws NullPointerException here, before any agent is chosen.
        switch (curSource.hashCode()) {
            case -1643404568:
                if (curSource.equals(EncryptedStringDecoder.decode(new byte[]{}, 41))) target = 0;
                break;
            case -1396342996:
                if (curSource.equals(StringDecoder.decode(new byte[]{}, 112))) target = 1;
                break;
            case -985760068:
                if (curSource.equals(EncryptedStringDecoder.decode(new byte[]{}, 73))) target = 2;
                break;
            case -895866265:
                if (curSource.equals(EncryptedStringDecoder.decode(new byte[]{}, 237))) target = 3;
                break;
            case 108417:
                if (curSource.equals(StringDecoder.decode(new byte[]{}, 54))) target = 4;
                break;
            case 3091780:
                if (curSource.equals(EncryptedStringDecoder.decode(new byte[]{}, 122))) target = 5;
                break;
            case 3226745:
                if (curSource.equals(StringDecoder.decode(new byte[]{}, 193))) target = 6;
                break;
            case 112202875:
                if (curSource.equals(EncryptedStringDecoder.decode(new byte[]{}, 196))) target = 7;
                break;
            case 115328330:
                if (curSource.equals(StringDecoder.decode(new byte[]{}, 150))) target = 8;
                break;
            case 433879839:
                if (curSource.equals(EncryptedStringDecoder.decode(new byte[]{}, 92))) target = 9;
                break;
            case 797318756:
                if (curSource.equals(StringDecoder.decode(new byte[]{}, 145))) target = 10;
                break;
            default:
                break;
        }
        switch (target) {
            case 0:
                if (null!=baseMsgAgent)baseMsgAgent.handleStart(adInfo);
                break;
            case 1:
                if (null != baseBannerAgent){
                    baseBannerAgent.onEvent(adInfo);
                }
                break;
            case 2:
                if (null != baseIntersitialAgent){
                    baseIntersitialAgent.onEvent(adInfo);
                }
                break;
            case 3:
                if (null != baseSplashAgent){
                    baseSplashAgent.onEvent(adInfo);
                }
                break;
            case 4:
                if (null!=baseMsgAgent)baseMsgAgent.handleStop(adInfo);
                break;
            case 5:
                if (null!=baseMsgAgent)baseMsgAgent.handleLoad(adInfo);
                break;
            case 6:
            // Two different source names share this branch, so both end in handleShow on the
            // message agent.
            case 10:
                if (null!=baseMsgAgent)baseMsgAgent.handleShow(adInfo);
                break;
            case 7:
                if (null != baseRewardVideoAgent){
                    baseRewardVideoAgent.onEvent(adInfo);
                }
                break;
            case 8:
                if (null!=baseMsgAgent)baseMsgAgent.handleClick(adInfo);
                break;
            case 9:
                if (null!=baseIntersitialAgent)baseIntersitialAgent.onDismiss(adInfo);
                break;
            default:
                // The error report's first argument is empty; only the second, decoded text
                // describes the failure.
                adInfo.reportError("", StringDecoder.decode(new byte[]{}, 240));
                break;
        }
    }

    /**
     * Default does nothing; providers that can load and show in one step override it.
     */
    public void loadAndShowAD(AdParam adInfo) {

    }


    /**
     * Default returns null, so callers must handle a null result from any provider that does not
     * override this.
     */
    public NativeAdData getNativeAd(final AdParam adInfo) {
        return null;
    }

    /**
     * Six source names are recognized. The interstitial agent is reached through two of them: one
     * calls preload and the other calls show. Only the banner and splash agents receive
     * callbackHub. Unlike loadAD, there is no wait for initialization here.
     */
    public void openAD(AdParam adInfo, AdViewHost callbackHub) {
        Logger.logMessage(TAG, StringDecoder.decode(new byte[]{}, 24) + adInfo.getSourceName());
        String curSource = adInfo.getSourceName();
        int target = -1;
        switch (curSource.hashCode()) {
            case -1643404568:
                if (curSource.equals(EncryptedStringDecoder.decode(new byte[]{}, 155))) target = 0;
                break;
            case -1396342996:
                if (curSource.equals(StringDecoder.decode(new byte[]{}, 16))) target = 1;
                break;
            case -985760068:
                if (curSource.equals(StringDecoder.decode(new byte[]{}, 199))) target = 2;
                break;
            case -895866265:
                if (curSource.equals(EncryptedStringDecoder.decode(new byte[]{}, 1))) target = 3;
                break;
            case 112202875:
                if (curSource.equals(EncryptedStringDecoder.decode(new byte[]{}, 191))) target = 4;
                break;
            case 433879839:
                if (curSource.equals(EncryptedStringDecoder.decode(new byte[]{}, 93))) target = 5;
                break;
            default:
                break;
        }
        switch (target) {
            case 0:
                // known source without an open action
                break;
            case 1:
                if (null != baseBannerAgent){
                    baseBannerAgent.open(adInfo, callbackHub);
                }
                break;
            case 2:
                if (null != baseIntersitialAgent){
                    baseIntersitialAgent.preload(adInfo);
                }
                break;
            case 3:
                if (null != baseSplashAgent){
                    baseSplashAgent.open(adInfo, callbackHub);
                }
                break;
            case 4:
                if (null != baseRewardVideoAgent){
                    baseRewardVideoAgent.open(adInfo);
                }
                break;
            case 5:
                if (null != baseIntersitialAgent){
                    baseIntersitialAgent.show(adInfo);
                }
                break;
            default:
                adInfo.reportError("", EncryptedStringDecoder.decode(new byte[]{}, 231));
                break;
        }
    }

    /**
     * Each provider defines its own check of an ad request, and the routing in this class does not
     * call it.
     */
    public abstract void checkAD(AdParam adInfo);

    /**
     * Thirteen source names are recognized. Each one resolves to a single BaseAgent, and
     * handleTimeout is then called on that agent, so every agent type here is treated as a
     * BaseAgent. Most names resolve to the message agent.
     */
    public void clearTimeOutAd(AdParam adInfo) {
        Logger.logMessage(TAG, StringDecoder.decode(new byte[]{}, 38) + adInfo.getSourceName());
        String curSource = adInfo.getSourceName();
        int target = -1;
        switch (curSource.hashCode()) {
            case -2143881299:
                if (curSource.equals(EncryptedStringDecoder.decode(new byte[]{}, 190))) target = 0;
                break;
            case -1733298371:
                if (curSource.equals(StringDecoder.decode(new byte[]{}, 190))) target = 1;
                break;
            case -1396342996:
                if (curSource.equals(StringDecoder.decode(new byte[]{}, 14))) target = 2;
                break;
            case -985760068:
                if (curSource.equals(StringDecoder.decode(new byte[]{}, 52))) target = 3;
                break;
            case -895866265:
                if (curSource.equals(EncryptedStringDecoder.decode(new byte[]{}, 221))) target = 4;
                break;
            case 108417:
                if (curSource.equals(EncryptedStringDecoder.decode(new byte[]{}, 170))) target = 5;
                break;
            case 3091780:
                if (curSource.equals(EncryptedStringDecoder.decode(new byte[]{}, 248))) target = 6;
                break;
            case 3226745:
                if (curSource.equals(EncryptedStringDecoder.decode(new byte[]{}, 80))) target = 7;
                break;
            case 112202875:
                if (curSource.equals(StringDecoder.decode(new byte[]{}, 237))) target = 8;
                break;
            case 115328330:
                if (curSource.equals(StringDecoder.decode(new byte[]{}, 51))) target = 9;
                break;
            case 433879839:
                if (curSource.equals(StringDecoder.decode(new byte[]{}, 97))) target = 10;
                break;
            case 797318756:
                if (curSource.equals(StringDecoder.decode(new byte[]{}, 51))) target = 11;
                break;
            case 2027751386:
                if (curSource.equals(StringDecoder.decode(new byte[]{}, 6))) target = 12;
                break;
            default:
                break;
        }
        // One shared call at the end replaces a separate null-check-and-call in every branch.
        BaseAgent agent;
        switch (target) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
                agent = baseMsgAgent;
                break;
            case 2:
                agent = baseBannerAgent;
                break;
            case 3:
            case 10:
                agent = baseIntersitialAgent;
                break;
            case 4:
                agent = baseSplashAgent;
                break;
            case 8:
                agent = baseRewardVideoAgent;
                break;
            case 9:
                agent = baseMsgAgent;
                break;
            default:
                adInfo.reportError("", StringDecoder.decode(new byte[]{}, 20));
                // Returning here skips the null check below, because no agent was chosen.
                return;
        }
        // The agent chosen may be an unset field; in that case the timeout is ignored without a
        // report.
        if (null == agent) {
            return;
        }
        agent.handleTimeout(adInfo);
    }

    /**
     * Default reports success without doing any work; providers that need an Activity to start
     * their SDK override it.
     */
    public boolean init(Activity activity) {
        return true;
    }

    /**
     * Five source names are recognized. The splash agent's close takes no request, while the other
     * agents take adInfo. One interstitial name calls finish rather than close.
     */
    public void closeAD(AdParam adInfo) {
        Logger.logMessage(TAG, StringDecoder.decode(new byte[]{}, 17) + adInfo.getSourceName());
        String curSource = adInfo.getSourceName();
        int target = -1;
        switch (curSource.hashCode()) {
            case -1396342996:
                if (curSource.equals(StringDecoder.decode(new byte[]{}, 126))) target = 0;
                break;
            case -985760068:
                if (curSource.equals(StringDecoder.decode(new byte[]{}, 211))) target = 1;
                break;
            case -895866265:
                if (curSource.equals(StringDecoder.decode(new byte[]{}, 205))) target = 2;
                break;
            case 112202875:
                if (curSource.equals(EncryptedStringDecoder.decode(new byte[]{}, 126))) target = 3;
                break;
            case 433879839:
                if (curSource.equals(StringDecoder.decode(new byte[]{}, 228))) target = 4;
                break;
            default:
                break;
        }
        switch (target) {
            case 0:
                if (null != baseBannerAgent){
                    baseBannerAgent.close(adInfo);
                }
                break;
            case 1:
                if (null != baseIntersitialAgent){
                    baseIntersitialAgent.close(adInfo);
                }
                break;
            case 2:
                if (null != baseSplashAgent){
                    baseSplashAgent.close();
                }
                break;
            case 3:
                if (null != baseRewardVideoAgent){
                    baseRewardVideoAgent.close(adInfo);
                }
                break;
            case 4:
                if (null != baseIntersitialAgent){
                    baseIntersitialAgent.finish(adInfo);
                }
                break;
            default:
                adInfo.reportError("", EncryptedStringDecoder.decode(new byte[]{}, 32));
                break;
        }
    }

    /**
     * Only loadAD calls made after this change use the new value; a Runnable that is already
     * posted keeps the delay it was given.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Default ignores the event; a subclass overrides it to pass touches to its SDK.
     */
    public void dispatchTouchEvent(MotionEvent event) {

    }

    /**
     * Default takes no action and returns false.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Default does nothing when the host is destroyed; a subclass overrides it to release its SDK
     * resources.
     */
    public void onDestroy() {

    }

    /**
     * Default does nothing when the host pauses.
     */
    public void onPause() {

    }

    /**
     * Default does nothing when the host resumes.
     */
    public void onResume() {

    }
}
