package com.evbelor.coach.model;

/**
 * A push message's content (JSON): type is numeric text, also used as the notification id.
 */
public class NoticeData {
    private String messageId;
    /**
     * Numeric text that must be parsed before use as a notification id. A later message of the
     * same type reuses that id and replaces the shown notification.
     */
    private String type;
    private String title;
    private String content;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
