// Stand-in for the ad SDK plug-in's request options (outside code; no registry serves it).
package app.ads.sdk.internal.params;

public class AdRequest {
}
