package app.remoteconfig;

import app.sdk.core.support.callback.ads.AdCallback;

/** The service registered under AdCallback in com.welnofen.ServiceRegistry; nothing calls a member of it. */
public class RemoteConfigService implements AdCallback {
}
