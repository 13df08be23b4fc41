package com.evbelor.coach.model;

import java.util.ArrayList;
import java.util.List;

/**
 * /app/student/load: a student with the exam schedule and the consumptions (groups of
 * name/value lines). subject: 1 = consultation, 10..40 = subject one to four, 50 = graduated.
 */
public class StudentDetailsData {
    private String studentId;
    private String studentName;
    private String phoneNum;
    /**
     * Codes 10 to 40 step by 10 for subjects one to four; 1 and 50 lie outside that run and must
     * be handled on their own.
     */
    private int subject;
    private String licenseType;
    private String school;
    private String userPicture;
    /**
     * Both lists start empty, so the getters return an empty list, not null, when the reply has no
     * such key. A setter given null makes the getter return null again.
     */
    private List<ExamScheduleData> examSchedule = new ArrayList<>();
    private List<ConsumptionData> consumptions = new ArrayList<>();

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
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

    public List<ExamScheduleData> getExamSchedule() {
        return examSchedule;
    }

    public void setExamSchedule(List<ExamScheduleData> examSchedule) {
        this.examSchedule = examSchedule;
    }

    public List<ConsumptionData> getConsumptions() {
        return consumptions;
    }

    public void setConsumptions(List<ConsumptionData> consumptions) {
        this.consumptions = consumptions;
    }

    /** An exam taken: subject code, time (ms) and the number of attempts. */
    public static class ExamScheduleData {
        private int subject;
        /**
         * Milliseconds: divide by 1000 before using it as seconds.
         */
        private long createTime;
        /**
         * The number of attempts at that exam, so a second try reads 2.
         */
        private int amount;

        public int getSubject() {
            return subject;
        }

        public void setSubject(int subject) {
            this.subject = subject;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }

    /** A group of consumptions, e.g. a subject's fees. */
    public static class ConsumptionData {
        private String name;
        /**
         * Starts empty, so a group without lines reads as an empty list rather than null.
         */
        private List<ValueData> value = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ValueData> getValue() {
            return value;
        }

        public void setValue(List<ValueData> value) {
            this.value = value;
        }

        /**
         * One name/value line of a consumption group.
         */
        public static class ValueData {
            private String name;
            /**
             * A String, shown as given; parse it before adding values up.
             */
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
