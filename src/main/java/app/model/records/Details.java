package app.model.records;

/** The order an order state is about. */
public class Details {
    private final String key;

    public Details(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
