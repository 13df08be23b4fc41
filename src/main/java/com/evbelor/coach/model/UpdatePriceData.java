package com.evbelor.coach.model;

import java.util.List;

/**
 * /app/device/findPriceInfo: the prices a device may use, per subject. deviceCode is a String,
 * since it goes straight into TextView.setText.
 */
public class UpdatePriceData {
    public String deviceCode;
    public List<SubjectListBean> subjectList;

    public String getDeviceCode() {
        return deviceCode;
    }

    public List<SubjectListBean> getSubjectList() {
        return subjectList;
    }

    public static class SubjectListBean {
        /**
         * subject has no getter, unlike the other fields; read the public field.
         */
        public int subject;
        public List<PriceListBean> priceList;

        public List<PriceListBean> getPriceList() {
            return priceList;
        }
    }

    public static class PriceListBean {
        public String priceId;
        public String name;
        /**
         * An int, unlike the String prices elsewhere: convert it to text before setText, since
         * TextView.setText(int) takes a resource id.
         */
        public int price;
        public String divideDesc;

        public String getPriceId() {
            return priceId;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public String getDivideDesc() {
            return divideDesc;
        }
    }
}
