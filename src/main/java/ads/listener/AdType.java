/*
 * Ad formats; All stands for Banner, Inter, Video and Native together when GameApi requests loads.
 */
package ads.listener;

public enum AdType {
    Banner,
    Inter,
    Video,
    Native,
    All,
}
