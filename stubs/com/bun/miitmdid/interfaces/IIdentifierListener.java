// Stand-in for the MSA device-id SDK's callback (an outside SDK no registry serves).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier supplier);
}
