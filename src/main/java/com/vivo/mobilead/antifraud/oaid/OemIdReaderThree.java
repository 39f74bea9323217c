/*
 * Binds the service answering the IOaidSupportService action through IdReader.readFromService and
 * reads its OAID. It gives "" when no service is installed, binding or the call fails, or
 * isSupported returns false.
 */
package com.vivo.mobilead.antifraud.oaid;

import android.content.Context;

import com.vivo.mobilead.oaid.aidl.v2.IOaidSupportService;

/** OAID from the maker's id service that offers IOaidSupportService. */
public final class OemIdReaderThree extends IdReader {
    private final Context context;

    public OemIdReaderThree(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() {
        return readFromService(context, IOaidSupportService.class, binder -> {
            IOaidSupportService service = IOaidSupportService.Stub.asInterface(binder);
            // Only a service that reports support is asked for its id.
            return service.isSupported() ? service.getOaid() : "";
        });
    }
}
