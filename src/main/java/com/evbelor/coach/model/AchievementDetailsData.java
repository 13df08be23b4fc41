package com.evbelor.coach.model;

/**
 * A deduction of one mock exam (/app/student/koufenItem).
 */
public class AchievementDetailsData {
    private String name;
    /**
     * koufen stays a String as received; convert it before summing.
     */
    private String koufen;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKoufen() {
        return koufen;
    }

    public void setKoufen(String koufen) {
        this.koufen = koufen;
    }
}
