package app.model.records;

/** A login-state event for the game: an action and its code (0 signed in, 1 in progress or signed out, 2 blocked). */
public class TaggedValue {
    private final String action;
    private final int code;

    public TaggedValue(String action, int code) {
        this.action = action;
        this.code = code;
    }

    public String getAction() {
        return action;
    }

    public int getCode() {
        return code;
    }
}
