/*
 * Holds six public strings for one row. The fields can be set directly or through setters, and
 * only title and recipient have getters.
 */
package unnamed;

/** One transaction row as TransactionActivity fills it from the server's XML. */
public class FormData {
    /**
     * Every field is null until a setter or a direct assignment fills it.
     */
    public String title;
    public String subject;
    public String body;
    public String priority;
    public String sender;
    public String recipient;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }
}
