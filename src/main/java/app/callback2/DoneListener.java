/*
 * One callback, onFinish, with no arguments and no result.
 */
package app.callback2;

public interface DoneListener {
    void onFinish();
}
