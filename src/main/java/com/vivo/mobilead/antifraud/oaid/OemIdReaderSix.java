/*
 * Binds the service answering the IOaidCheckService action and reads its OAID through
 * IdReader.readFromService. It returns "" where no such service is installed, binding fails, the
 * call throws, or the service says it has no support.
 */
package com.vivo.mobilead.antifraud.oaid;

import android.content.Context;

import com.vivo.mobilead.oaid.aidl.v3.IOaidCheckService;

/** OAID from the maker's id service that offers IOaidCheckService. */
public final class OemIdReaderSix extends IdReader {
    private final Context context;

    public OemIdReaderSix(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() {
        return readFromService(context, IOaidCheckService.class, binder -> {
            IOaidCheckService service = IOaidCheckService.Stub.asInterface(binder);
            // The support check comes first, so an unsupported service yields "" instead of
            // whatever getOAID would return.
            return service.isSupport() ? service.getOAID() : "";
        });
    }
}
