package com.evbelor.coach.model;

/**
 * One withdrawal record: status 2 done, 1 in progress, -1 failed; time in ms.
 */
public class CashListData {
    /**
     * Only getters are declared, so fastjson fills the public fields directly.
     */
    public String orderNum;
    public long time;
    public String amount;
    public int status;
    public String description;

    public String getOrderNum() {
        return orderNum;
    }

    public long getTime() {
        return time;
    }

    public String getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }
}
