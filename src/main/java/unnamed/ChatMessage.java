package unnamed;

/**
 * One chat line: who sent it (mine = this user), its text, and its time and image url when known.
 */
public class ChatMessage {
    private String id, text, time, imageUrl;
    private boolean mine;

    public ChatMessage(String id, boolean mine, String text, String time, String imageUrl) {
        this.id = id;
        this.mine = mine;
        this.text = text;
        this.time = time;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public boolean isMine() {
        return mine;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
