package com.evbelor.coach.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment on a moment (/app/moment/findComments) with its replies; the reply list is never
 * null.
 */
public class CommentListData {
    private String momentId;
    private String commentId;
    private String headImg;
    private String name;
    private String content;
    private long createTime;
    private String school;
    /**
     * Starts empty, so a comment without replies still gives a list whose size() is 0.
     */
    private List<ChildCommentList> childCommentList = new ArrayList<>();

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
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

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    /**
     * Returns the live list, so adding to it changes this comment's replies.
     */
    public List<ChildCommentList> getChildCommentList() {
        return childCommentList;
    }

    /**
     * Passing null clears the replies instead of storing null.
     */
    public void setChildCommentList(List<ChildCommentList> childCommentList) {
        this.childCommentList = childCommentList != null ? childCommentList : new ArrayList<ChildCommentList>();
    }

    /**
     * A reply carries no id or school of its own, only author, text, avatar and time.
     */
    public static class ChildCommentList {
        private String name;
        private String content;
        private String headImg;
        private long createTime;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
