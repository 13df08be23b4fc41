package com.evbelor.coach.model;

/**
 * Consultation summary (/app/consult/home): leads count, coins earned and the rules text.
 */
public class ConsultListData {
    /**
     * These are the summary counts of the home call. The leads themselves come as ConsultListBean
     * from a separate page call.
     */
    private int consultAmount;
    private int goldCoin;
    private String rule;

    public int getConsultAmount() {
        return consultAmount;
    }

    public void setConsultAmount(int consultAmount) {
        this.consultAmount = consultAmount;
    }

    public int getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    /**
     * A student's consultation lead (/app/consult/page).
     */
    public static class ConsultListBean {
        /**
         * The outer class never refers to this bean. Leads are loaded page by page on their own,
         * not as part of the summary.
         */
        private String name;
        /**
         * The distance is text as the server formats it, not a number to compare or sort.
         */
        private String distance;
        private String address;
        private String message;
        private long createTime;
        private String headerImgUrl;
        private String phone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getHeaderImgUrl() {
            return headerImgUrl;
        }

        public void setHeaderImgUrl(String headerImgUrl) {
            this.headerImgUrl = headerImgUrl;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
