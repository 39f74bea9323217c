// Stand-in for the bundled video player's constants (an outside player library): the player types.
package com.vivo.google.android.exoplayer3.extend;

public class VideoConstant {

    public enum PlayerType {
        EXO
    }
}
