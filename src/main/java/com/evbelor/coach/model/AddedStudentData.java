package com.evbelor.coach.model;

import java.io.Serializable;

/**
 * A student of an exam: listed by the calendar, and sent in /app/exam/add's studentList.
 */
public class AddedStudentData implements Serializable {
    /**
     * Serializable so it can go into a Bundle; every field has to stay Serializable as well.
     */
    private String name;
    private String studentId;
    private String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
