package com.evbelor.coach.model;

/**
 * A problem reported on an income order (/app/income/order/findFeedbackList).
 */
public class QuestionListData {
    /**
     * Public fields without setters: JSON binds straight to them, and the getters only read.
     */
    public String orderNum;
    public String name;
    public String comment;
    public long createTime;

    public String getOrderNum() {
        return orderNum;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public long getCreateTime() {
        return createTime;
    }
}
