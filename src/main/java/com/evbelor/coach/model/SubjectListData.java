package com.evbelor.coach.model;

import java.io.Serializable;
import java.util.List;

/**
 * /app/skill/subject: the banner and the subject tabs of the teaching tips.
 */
public class SubjectListData {
    private String banner;
    private String reference;
    /**
     * No initial list: subjects stays null until it is set.
     */
    private List<SubjectsBean> subjects;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public List<SubjectsBean> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<SubjectsBean> subjects) {
        this.subjects = subjects;
    }

    /**
     * Serializable, unlike SubjectListData itself, so only a single tab can go into a Bundle or
     * Intent as Serializable.
     */
    public static class SubjectsBean implements Serializable {
        private String name;
        /**
         * subject is a String here, unlike the int subject codes elsewhere; convert it before
         * comparing.
         */
        private String subject;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }
}
