package app.vivo.core.common.callback.result.listener;

/** The game-service account's events: signed in (name, open id, auth token), sign-in cancelled, signed out. */
public interface LoginListener {
    void onLogin(String name, String openId, String authToken);

    void onLoginCancel();

    void onLogout(int code);
}
