/*
 * Holds income figures for total, month, today and balance, a hideToday flag and a list of order
 * records. Every amount is a double, so values are binary approximations: 0.1 + 0.2 gives
 * 0.30000000000000004, and exact equality checks on sums can fail. The nested OrdersBean records
 * are static and Serializable.
 */
package com.evbelor.coach.model;

import java.io.Serializable;
import java.util.List;

public class ProfitDetailsData implements Serializable {

    private boolean hideToday;
    private double totalIncome;
    private double monthIncome;
    private double balance;
    private double todayIncome;

    public boolean isHideToday() {
        return hideToday;
    }

    public void setHideToday(boolean hideToday) {
        this.hideToday = hideToday;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public double getMonthIncome() {
        return monthIncome;
    }

    public void setMonthIncome(double monthIncome) {
        this.monthIncome = monthIncome;
    }

    public double getBalance() {
        return balance;
    }

    public double getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(double todayIncome) {
        this.todayIncome = todayIncome;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    /**
     * Declared after the accessors above but part of the same object, and null until setOrders is
     * called.
     */
    private List<OrdersBean> orders;

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrdersBean> orders) {
        this.orders = orders;
    }

    public static class OrdersBean implements Serializable {

        /**
         * Typed Object, so whatever the setter receives is kept, and callers must check its type
         * before use. Serializing an OrdersBean throws NotSerializableException if id or item
         * holds a non-Serializable value.
         */
        private Object id;
        private double exchangeFee;
        private String orderNum;
        private Object item;
        private String itemName;
        /**
         * Held as a long, so millisecond-scale values fit without int overflow.
         */
        private long exchangeTime;
        /**
         * wechatAmount is separate from exchangeFee, and nothing here sums or compares them.
         */
        private double wechatAmount;

        public double getWechatAmount() {
            return wechatAmount;
        }

        public void setWechatAmount(double wechatAmount) {
            this.wechatAmount = wechatAmount;
        }

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public double getExchangeFee() {
            return exchangeFee;
        }

        public void setExchangeFee(double exchangeFee) {
            this.exchangeFee = exchangeFee;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public Object getItem() {
            return item;
        }

        public void setItem(Object item) {
            this.item = item;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public long getExchangeTime() {
            return exchangeTime;
        }

        public void setExchangeTime(long exchangeTime) {
            this.exchangeTime = exchangeTime;
        }
    }
}
