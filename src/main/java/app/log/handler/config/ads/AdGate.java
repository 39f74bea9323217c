package app.log.handler.config.ads;

/** Decides whether an ad of a layout may take its full size at a placement, under the caller's three switches (FloatAdView asks). */
public interface AdGate {
    boolean isAllowed(String layoutType, String placement, boolean first, boolean second, boolean third);
}
