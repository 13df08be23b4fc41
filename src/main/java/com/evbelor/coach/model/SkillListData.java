package com.evbelor.coach.model;

/**
 * A teaching tip of /app/skill/findItems.
 */
public class SkillListData {
    private String icon;
    private String name;
    private String author;
    /**
     * url and icon are plain strings; nothing here checks their form or null.
     */
    private String url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
