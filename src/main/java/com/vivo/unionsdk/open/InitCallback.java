package com.vivo.unionsdk.open;

// The game's callback handed to the client at init; the client keeps it in its config.
public interface InitCallback {
}
