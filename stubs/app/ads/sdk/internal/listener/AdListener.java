// Stand-in for the ad SDK plug-in's listener type (outside code; no registry serves it).
package app.ads.sdk.internal.listener;

public interface AdListener {
}
