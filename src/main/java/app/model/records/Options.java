package app.model.records;

/** The state of a paid order: done (ready to be consumed) or not, and the store key it is kept under. */
public class Options {
    private final boolean enabled;
    private final String path;

    public Options(boolean enabled, String path) {
        this.enabled = enabled;
        this.path = path;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getPath() {
        return path;
    }
}
