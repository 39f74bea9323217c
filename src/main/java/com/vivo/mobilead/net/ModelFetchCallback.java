/*
 * Gets either the parsed ad-source config, or a failure code and message.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.model.AdModel;

/** The ad-model request's outcome. */
public interface ModelFetchCallback {
    void onSuccess(AdModel model);

    void onError(int code, String msg);
}
