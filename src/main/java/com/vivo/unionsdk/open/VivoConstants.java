package com.vivo.unionsdk.open;

public class VivoConstants {

    // Pages of the game-centre app that the game can open; the game names none here.
    public enum JumpType {
    }
}
