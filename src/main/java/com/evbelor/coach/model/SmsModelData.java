package com.evbelor.coach.model;

/**
 * An SMS template of /app/student/getSmsTemplate.
 */
public class SmsModelData {
    private String id;
    private String name;
    /**
     * content holds the template text; id, name and content are kept as given, with no null check.
     */
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
