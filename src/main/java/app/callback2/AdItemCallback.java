package app.callback2;

/** The game's callback of an ad it asked the ad service for. */
public interface AdItemCallback {
}
