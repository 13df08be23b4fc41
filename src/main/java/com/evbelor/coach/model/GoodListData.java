package com.evbelor.coach.model;

/**
 * One user who praised a moment (/app/moment/findPraises).
 */
public class GoodListData {
    private String headImg;
    /**
     * Named userName here, not name as in the comment classes.
     */
    private String userName;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
