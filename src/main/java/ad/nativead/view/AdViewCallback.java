/*
 * Defines the callbacks a native ad view exposes for binding, closing and clicks.
 */
package ad.nativead.view;

import ad.core.manager.AdViewHost;

public interface AdViewCallback {

    void bindAd(AdViewHost adViewHost);

    void setListener(CloseListener callback);

    void close();

    /**
     * 点击
     */
    void onClick();

}
