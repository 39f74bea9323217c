package app.log.handler.config.store;

import org.json.JSONObject;

/** The per-type ad configs (AdConfigHolder.configStore) that an ad request by location starts from. */
public interface AdConfigStore {
    boolean isBetweenAdt(String location);

    JSONObject getAdConfig(String adType, boolean betweenAdt);

    boolean checkThirdSdk(boolean betweenAdt, String location, String adType);

    boolean isThirdSdkEnabled();
}
