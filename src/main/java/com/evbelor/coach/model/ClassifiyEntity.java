package com.evbelor.coach.model;

/**
 * A category cell of ClassifiyAdapter: icon is a drawable resource id as text.
 */
public class ClassifiyEntity {
    /**
     * This is a resource id kept as a String. It has to be parsed to an int before it can load a
     * drawable.
     */
    private String icon;
    private String categoryName;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
