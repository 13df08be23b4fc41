package com.evbelor.coach.model;

/**
 * A contact of /app/contact/find: type 0 not invited yet, 1 invited.
 */
public class MailListData {
    /**
     * Public with getters only. There are no setters, so the fields are assigned directly.
     */
    public String name;
    public String phone;
    public int type;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getType() {
        return type;
    }
}
