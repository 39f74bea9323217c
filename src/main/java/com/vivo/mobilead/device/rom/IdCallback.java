package com.vivo.mobilead.device.rom;

/** Gets the OAID a ROM's id service gives, or why it gave none. */
public interface IdCallback {
    void onSuccess(String oaid);

    void onFailure(Exception e);
}
