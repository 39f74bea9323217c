package sdk.core.callback;

/** Told of the WeChat app id once it is set. */
public interface AdCacheManager {
    void onResult(String wxAppId);
}
