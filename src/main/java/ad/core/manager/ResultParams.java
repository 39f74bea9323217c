package ad.core.manager;

/** What a provider's network starts with: the app's id with it. */
public class ResultParams {
    public final String appId;

    public ResultParams(String appId) {
        this.appId = appId;
    }

    public String getDefaultValue() {
        return appId;
    }
}
