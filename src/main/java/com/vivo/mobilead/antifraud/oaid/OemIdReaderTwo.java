/*
 * Binds the service answering the IOaidService action through IdReader.readFromService and asks
 * for the OAID only after isSupport is true. Otherwise, and on any failure, it returns "".
 */
package com.vivo.mobilead.antifraud.oaid;

import android.content.Context;

import com.vivo.mobilead.oaid.aidl.v1.IOaidService;

/** OAID from the maker's id service that offers IOaidService. */
public final class OemIdReaderTwo extends IdReader {
    private final Context context;

    public OemIdReaderTwo(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() {
        return readFromService(context, IOaidService.class, binder -> {
            IOaidService service = IOaidService.Stub.asInterface(binder);
            return service.isSupport() ? service.getOAID() : "";
        });
    }
}
