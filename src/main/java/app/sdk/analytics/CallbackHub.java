package app.sdk.analytics;

import analytics.bridge.AnalyticsApi;

import java.util.HashMap;
import java.util.Map;

/** Base of an AnalyticsHub service: the reports a service has no use for do nothing. */
public abstract class CallbackHub implements AnalyticsApi {

    @Override
    public void crashUpload(String errorId, HashMap<String, Object> info) {
    }

    @Override
    public void realTimeUpload(String errorId, HashMap<String, Object> info) {
    }

    @Override
    public void setAccountId(String accountId) {
    }

    @Override
    public void trackCommonParameter(Map<String, Object> params) {
    }

    @Override
    public void trackCustomParameter(String customUid) {
    }
}
