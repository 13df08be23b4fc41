package com.evbelor.coach.model;

/**
 * A student of the user centre (/scloud/userservice/app/stu/user/list): IM id and name.
 */
public class NameSignBean {
    /**
     * userCode, not userName, is the IM id. Use it for lookups and keep the name for display.
     */
    private String userCode;
    private String userName;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
