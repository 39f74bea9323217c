package sdk.core.callback;

/** A social agent's answer (login, user info, share...). */
public interface AdOpenResult {
    void onResult(BannerAgent json);
}
