/*
 * Holds a totals summary plus a list of per-device records, each with its own pricing, deposit,
 * run-time and review fields. Both levels are plain holders with no logic: every setter stores its
 * argument as given. The list setter keeps the caller's List object rather than a copy, so later
 * changes to that list show through getDeviceList. The nested DeviceListBean is static and
 * Serializable, which Java serialization of the outer object needs for each element of deviceList.
 */
package com.evbelor.coach.model;

import java.io.Serializable;
import java.util.List;

public class DeviceListData implements Serializable {
    /**
     * Amounts here use three types: this total is a double, depositTotalAmount is an int, and
     * per-device deposits are Strings. Combining them needs explicit conversion, such as parsing
     * remainDeposit before adding it to this value.
     */
    private double remainTotalAmount;
    private int depositTotalAmount;
    /**
     * This count is kept apart from deviceList, and nothing here ties it to deviceList.size(), so
     * the two can differ.
     */
    private int devcieNum;
    /**
     * Null until setDeviceList is called, so check it before iterating.
     */
    private List<DeviceListBean> deviceList;

    public double getRemainTotalAmount() {
        return remainTotalAmount;
    }

    public void setRemainTotalAmount(double remainTotalAmount) {
        this.remainTotalAmount = remainTotalAmount;
    }

    public int getDepositTotalAmount() {
        return depositTotalAmount;
    }

    public void setDepositTotalAmount(int depositTotalAmount) {
        this.depositTotalAmount = depositTotalAmount;
    }

    public int getDevcieNum() {
        return devcieNum;
    }

    public void setDevcieNum(int devcieNum) {
        this.devcieNum = devcieNum;
    }

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceListBean> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * Static, so instances need no enclosing DeviceListData. Serializable is required of each
     * element when the outer object is serialized, or a NotSerializableException results.
     */
    public static class DeviceListBean implements Serializable {

        /**
         * A fractional minute value held as a double, unlike runMins, which is an int.
         */
        private double dailyFeeMins;

        public double getDailyFeeMins() {
            return dailyFeeMins;
        }

        public void setDailyFeeMins(double dailyFeeMins) {
            this.dailyFeeMins = dailyFeeMins;
        }

        private int changePrice;
        private String deviceId;
        private int subject;
        private String simNo;
        private int deviceNum;
        /**
         * Stored as a long, so values beyond the int range, such as millisecond timestamps, fit
         * without overflow.
         */
        private long installTime;
        /**
         * Kept as text, not a number, so parse it before any arithmetic; Double.parseDouble throws
         * NumberFormatException on empty or non-numeric text.
         */
        private String totalIncome;
        private int trainNum;
        private int runMins;
        /**
         * runHours is text while runMins is an int, and no code here keeps the two consistent.
         */
        private String runHours;
        /**
         * Status values are plain ints with no constants or range check in this class, as with
         * checkStatus.
         */
        private int depositReturnStatus;
        private int depositNum;
        private int price;

        private String depositAmount; //押金总金额
        private String remainDeposit;  // 剩余押金
        private int checkStatus; // 审核状态
        private String deviceDeposit;  // 设备押金

        /**
         * priceId is a String that stands apart from the int price field, and setting one never
         * updates the other.
         */
        private String priceId;
        private int payMonth;
        private String statusDesc;
        /**
         * Held as text rather than as a long like installTime, so its format is whatever the
         * setter was given.
         */
        private String depositReturnDay;

        public String getDepositReturnDay() {
            return depositReturnDay;
        }

        public void setDepositReturnDay(String depositReturnDay) {
            this.depositReturnDay = depositReturnDay;
        }

        public String getSimNo() {
            return simNo;
        }

        public void setSimNo(String simNo) {
            this.simNo = simNo;
        }

        public int getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(int checkStatus) {
            this.checkStatus = checkStatus;
        }

        public int getChangePrice() {
            return changePrice;
        }

        public void setChangePrice(int changePrice) {
            this.changePrice = changePrice;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getSubject() {
            return subject;
        }

        public void setSubject(int subject) {
            this.subject = subject;
        }

        public int getDeviceNum() {
            return deviceNum;
        }

        public void setDeviceNum(int deviceNum) {
            this.deviceNum = deviceNum;
        }

        public long getInstallTime() {
            return installTime;
        }

        public void setInstallTime(long installTime) {
            this.installTime = installTime;
        }

        public String getTotalIncome() {
            return totalIncome;
        }

        public void setTotalIncome(String totalIncome) {
            this.totalIncome = totalIncome;
        }

        public int getTrainNum() {
            return trainNum;
        }

        public void setTrainNum(int trainNum) {
            this.trainNum = trainNum;
        }

        public int getRunMins() {
            return runMins;
        }

        public void setRunMins(int runMins) {
            this.runMins = runMins;
        }

        public String getRunHours() {
            return runHours;
        }

        public void setRunHours(String runHours) {
            this.runHours = runHours;
        }

        public int getDepositReturnStatus() {
            return depositReturnStatus;
        }

        public void setDepositReturnStatus(int depositReturnStatus) {
            this.depositReturnStatus = depositReturnStatus;
        }

        public String getDepositAmount() {
            return depositAmount;
        }

        public void setDepositAmount(String depositAmount) {
            this.depositAmount = depositAmount;
        }

        public String getRemainDeposit() {
            return remainDeposit;
        }

        public void setRemainDeposit(String remainDeposit) {
            this.remainDeposit = remainDeposit;
        }

        public String getDeviceDeposit() {
            return deviceDeposit;
        }

        public void setDeviceDeposit(String deviceDeposit) {
            this.deviceDeposit = deviceDeposit;
        }

        public int getDepositNum() {
            return depositNum;
        }

        public void setDepositNum(int depositNum) {
            this.depositNum = depositNum;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getPayMonth() {
            return payMonth;
        }

        public void setPayMonth(int payMonth) {
            this.payMonth = payMonth;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public String getPriceId() {
            return priceId;
        }

        public void setPriceId(String priceId) {
            this.priceId = priceId;
        }
    }
}
