package com.vivo.unionsdk.open;

// Callback of a command sent to the game-centre app.
public interface VivoCallback {
}
