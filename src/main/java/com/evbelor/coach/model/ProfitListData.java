package com.evbelor.coach.model;

/**
 * An income item of /app/income/items.
 */
public class ProfitListData {
    /**
     * Fields are public and have no setters, so JSON fills them directly.
     */
    public String itemName;
    public int subject;

    public String getItemName() {
        return itemName;
    }

    public int getSubject() {
        return subject;
    }
}
