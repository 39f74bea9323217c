// Stand-in for the MSA device-id SDK's id holder (an outside SDK no registry serves).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();
}
