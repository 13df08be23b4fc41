package com.evbelor.coach.model;

/**
 * Unread count of one message type (10 system, 20 IM, 30 circle) from /app/message/unreadReport.
 */
public class UnReadData {
    private int type;
    /**
     * A count; BadgeView hides itself for 0 or less, so 0 shows no badge.
     */
    private int unread;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
