/*
 * Pairs a long examDate with an amount kept as text, and neither setter checks its input, so null
 * amounts or zero dates pass through unchanged.
 */
package com.evbelor.coach.model;

import java.io.Serializable;

public class MonthArrangeData implements Serializable {
    private long examDate;
    private String amount;

    public long getExamDate() {
        return examDate;
    }

    public void setExamDate(long examDate) {
        this.examDate = examDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
