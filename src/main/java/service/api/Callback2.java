package service.api;

/** The two answers of a choice: the first (onSuccess) or the second (onFailure). */
public interface Callback2 {
    void onSuccess();

    void onFailure();
}
