package com.evbelor.coach.model;

/**
 * A mock-exam score of /app/student/examScores; examTime in ms.
 */
public class AchievementData {
    /**
     * fastjson fills this bean through its setters, so each getter and setter name must match a
     * JSON key.
     */
    private String userPicture;
    private String name;
    private long examTime;
    /**
     * score stays the String the server sends; parse it before any arithmetic.
     */
    private String score;
    private String subject;
    private String examId;

    public String getUserPicture() {
        return userPicture;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getExamTime() {
        return examTime;
    }

    public void setExamTime(long examTime) {
        this.examTime = examTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }
}
