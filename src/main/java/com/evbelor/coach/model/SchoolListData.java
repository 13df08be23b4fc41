package com.evbelor.coach.model;

/**
 * A driving school of /app/school/list; event 1008 carries the picked one.
 */
public class SchoolListData {
    /**
     * The id is a String: compare schools with equals, not by reference.
     */
    private String id;
    private String name;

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
}
