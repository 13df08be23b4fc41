package com.evbelor.coach.model;

/**
 * A coach in the ranking (/app/coach/rankingPage) or the coach's own rank (/app/coach/myRanking).
 */
public class RankListData {
    private String name;
    /**
     * The rank is a String, so parse it before comparing or sorting: as text, "10" sorts before
     * "9".
     */
    private String index;
    private String school;
    private String userPicture;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getUserPicture() {
        return userPicture;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }
}
