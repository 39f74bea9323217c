package app.cache.callback;

/** Told when the analytics start is over: a blank error means it went well. */
public interface StringErrorListener {
    void onError(String error);
}
