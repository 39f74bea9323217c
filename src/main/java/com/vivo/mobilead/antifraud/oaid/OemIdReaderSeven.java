/*
 * Binds the service answering the IOaidOnlyService action and returns its OAID without first
 * asking whether it is supported. readFromService gives "" when no service is found or the binding
 * or the call fails.
 */
package com.vivo.mobilead.antifraud.oaid;

import android.content.Context;

import com.vivo.mobilead.oaid.aidl.v3.IOaidOnlyService;

/** OAID from the maker's id service that offers IOaidOnlyService. */
public final class OemIdReaderSeven extends IdReader {
    private final Context context;

    public OemIdReaderSeven(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() {
        return readFromService(context, IOaidOnlyService.class, binder -> IOaidOnlyService.Stub.asInterface(binder).getOAID());
    }
}
