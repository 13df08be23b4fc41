package com.evbelor.coach.model;

/**
 * A student row of /app/student/find (and /app/student/search). userCode is the student's id;
 * currSubject 1 = consultation, 10..40 = subject one to four, 50 = graduated. check is the
 * row's tick in the exam student picker.
 */
public class StudentManagerData {
    /**
     * userCode is the student's id; use it, not userName, to tell rows apart.
     */
    private String userCode;
    private String userName;
    private String userPicture;
    private int currSubject;
    /**
     * Client-side tick of the picker, not from the server. Each row keeps its own, and it starts
     * false.
     */
    private boolean check;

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

    public String getUserPicture() {
        return userPicture;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    public int getCurrSubject() {
        return currSubject;
    }

    public void setCurrSubject(int currSubject) {
        this.currSubject = currSubject;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
