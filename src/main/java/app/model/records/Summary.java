package app.model.records;

/** A paid order as the channel keeps it: the game's order (title) and the channel's order id (body). */
public class Summary {
    private final String title;
    private final String body;

    private Summary(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public static class SummaryBuilder {
        private String title;
        private String body;

        public SummaryBuilder withTitle(String title) {
            this.title = title;
            return this;
        }

        public SummaryBuilder withBody(String body) {
            this.body = body;
            return this;
        }

        public Summary build() {
            return new Summary(title, body);
        }
    }
}
