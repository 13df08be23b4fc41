package com.evbelor.coach.model;

/**
 * Comments on the coach; EvaluateAdapter binds one CommentListBean.
 */
public class MyCommentListData {
    /**
     * The outer class has no fields of its own; only this nested bean carries data.
     */
    public static class CommentListBean {
        private String userPicture;
        /**
         * Uses realName, not the name field the other comment models use.
         */
        private String realName;
        private long createTime;
        private String commentContent;

        public String getUserPicture() {
            return userPicture;
        }

        public void setUserPicture(String userPicture) {
            this.userPicture = userPicture;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }
    }
}
