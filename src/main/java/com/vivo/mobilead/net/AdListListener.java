/*
 * Either the parsed ad list arrives, or a failure code with its message.
 */
package com.vivo.mobilead.net;

import com.vivo.ad.model.AdData;

import java.util.List;

/** The ad-list request's outcome. */
public interface AdListListener {
    void onSuccess(List<AdData> ads);

    void onFailure(int code, String msg);
}
