/*
 * Callback that receives a success flag and a result string.
 */
package app.dialog.callback;

public interface ResultCallback {
    void onResult(boolean success, String result);
}
