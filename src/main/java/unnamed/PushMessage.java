/*
 * An immutable value holding one row of the msg table as strings, built by
 * EventLogger.getMessages.
 */
package unnamed;

/**
 * A stored push message; status "0" = unread, "1" = read.
 */
public class PushMessage {
    /**
     * The row's autoincrement id as text, which EventLogger.log takes to mark the message read.
     */
    private final String id;
    private final String title;
    private final String content;
    private final String status;

    public PushMessage(String id, String title, String content, String status) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }
}
