package celb.work;

/** The game's kinds of ads, each with the game's position of that kind (the names GameApi asks for). */
public enum ADType {
    Banner("banner"),
    Inter("intervalmainmenu"),
    Video("buff_mfzs"),
    Native("native");

    public final String position;

    ADType(String position) {
        this.position = position;
    }

    // the kind of a position: its own kind's, else an interstitial (the engine names its interval placements)
    public static ADType of(String position) {
        for (ADType type : values()) {
            if (type.position.equals(position)) {
                return type;
            }
        }
        return Inter;
    }
}
