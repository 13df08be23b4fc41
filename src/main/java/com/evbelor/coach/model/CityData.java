package com.evbelor.coach.model;

import java.io.Serializable;

/**
 * A city of /app/school/findCity. firstLetter is set locally for the A-Z grouping.
 */
public class CityData implements Serializable {
    private String id;
    private String name;
    /**
     * firstLetter is not in the server reply and stays null until set, so the A-Z grouping needs
     * it set first.
     */
    private String firstLetter;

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

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
