/*
 * Declares the game-facing ad operations as signatures only: support and readiness checks, event
 * dispatch and logging by code, ad type and layout id, mapping a code and type to an int, a JSON
 * config per code, and options.
 */
package app.core.base.common.api.service;

import org.json.JSONObject;

import app.callback2.AdItemCallback;

/** The game's ad service, looked up in the service registry (ads.splash2.ServiceBridge). */
public interface BridgeService {
    boolean checkSupported(boolean isAutoLoad, String code, String type);

    void dispatchEvent(AdItemCallback callback, int code, String adType, String layoutId);

    void init();

    void logEvent(int code, String adType, String layoutId);

    boolean isReady();

    int resolveCode(String code, String type);

    JSONObject loadConfig(String code, boolean isAutoLoad);

    boolean hasFeature(String adUnitId);

    void setOption(int code, String value);
}
