package unnamed;

/**
 * One push message as it is stored: its type, url, message and title.
 */
public class NotificationItem {
    private String type, url, message, title;

    public NotificationItem(String type, String url, String message, String title) {
        this.type = type;
        this.url = url;
        this.message = message;
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}
