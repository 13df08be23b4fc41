package com.evbelor.coach.model;

/**
 * One row of /app/message/list: a system message (type 10), or a reply (30) or like (31) on my moment.
 */
public class MessageListData {
    /**
     * title and content serve every kind of row; there are no separate fields per kind.
     */
    private String title;
    private String content;
    private long createTime;
    private String headImg;
    private String name;
    private String school;
    /**
     * Ties a reply or like to the moment it refers to. The row type itself is not stored in this
     * class.
     */
    private String momentId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }
}
