package sdk.core.callback;

/** Told of the results of a mini-program or an app that a social agent launched. */
public interface LoginListener {
    void onLaunchMiniProgramResult(int errCode, String errMsg, String url);

    void onLaunchAppResult(String appId, int errCode, String errMsg, String url);
}
