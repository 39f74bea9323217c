/*
 * Single-method hook that exitAfterCallback runs just before the app exits.
 */
package app.callback3;

/**
 * 退出应用前执行的回调
 */
public interface ActionCallback {

    void onAction();
}
