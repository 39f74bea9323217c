package app.notice;

/**
 * One notice of the notice reply: its key (url), text (title), heading (label), order (count),
 * rule (level: 1001 once, 1002 daily, 1003 a number of times), that number (width) and its
 * button (height: 1 exits the game, 2 goes on to the next notice).
 */
public class SettingsRecord {
    private String url;
    private String title;
    private String label;
    private int count;
    private int level;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
