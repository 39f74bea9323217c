package app.sdk.core.support.callback.ads;

/** The service key under which ServiceRegistry keeps RemoteConfigService. */
public interface AdCallback {
}
