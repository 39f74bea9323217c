/*
 * Gets the OAID from SystemIdUtil using the context given at construction. IdReader.getId returns
 * it unchanged, and getIdWithTimeout turns null into "".
 */
package com.vivo.mobilead.antifraud.oaid;

import android.content.Context;

import com.vivo.mobilead.provider.SystemIdUtil;

/** OAID from the maker's system id provider. */
public final class OemIdReaderEight extends IdReader {
    private final Context context;

    public OemIdReaderEight(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() {
        return SystemIdUtil.getOaid(context);
    }
}
