package com.evbelor.coach.model;

import java.io.Serializable;
import java.util.List;

/**
 * An exam of /app/exam/findByDay; passed whole to EditArrangeActivity. reminder 0 = none.
 */
public class ExamListData implements Serializable {
    /**
     * Serializable because the whole exam goes to EditArrangeActivity. Every field,
     * AddedStudentData included, must then serialize too.
     */
    private long id;
    /**
     * subject is an int code, not a name.
     */
    private int subject;
    private String remark;
    private long reminder;
    private String place;
    private long examDate;
    /**
     * Has no initial value and is null until set, so check it before iterating.
     */
    private List<AddedStudentData> studentList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getReminder() {
        return reminder;
    }

    public void setReminder(long reminder) {
        this.reminder = reminder;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public long getExamDate() {
        return examDate;
    }

    public void setExamDate(long examDate) {
        this.examDate = examDate;
    }

    public List<AddedStudentData> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<AddedStudentData> studentList) {
        this.studentList = studentList;
    }
}
