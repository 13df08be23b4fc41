/*
 * Bundles an int deviceCode, one advertising entry made of image and link text, and a list of
 * price options. Each option carries minutes, money text, a double price, a subject and a type.
 * Setters keep the given objects and lists as they are. The static nested beans are Serializable,
 * so the whole holder can go through Java serialization.
 */
package com.evbelor.coach.model;

import java.io.Serializable;
import java.util.List;

public class PackageMonthData implements Serializable {

    private int deviceCode;
    private AdvertisingBean advertising;
    /**
     * Null until set, and an empty list and an unset one are different states here.
     */
    private List<PriceInfoBean> priceInfo;

    public int getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(int deviceCode) {
        this.deviceCode = deviceCode;
    }

    public AdvertisingBean getAdvertising() {
        return advertising;
    }

    public void setAdvertising(AdvertisingBean advertising) {
        this.advertising = advertising;
    }

    public List<PriceInfoBean> getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(List<PriceInfoBean> priceInfo) {
        this.priceInfo = priceInfo;
    }

    public static class AdvertisingBean implements Serializable {

        /**
         * The field is spelled imagUrl and its accessors match it, so a bean-based binder sees the
         * property as imagUrl.
         */
        private String imagUrl;
        private String link;

        public String getImagUrl() {
            return imagUrl;
        }

        public void setImagUrl(String imagUrl) {
            this.imagUrl = imagUrl;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    public static class PriceInfoBean implements Serializable {

        /**
         * umpayMins is an int, umpayMoney is text and price is a double, so the three need
         * conversion before they can be compared.
         */
        private int umpayMins;
        private String umpayMoney;
        private double price;
        private int subject;
        private int type;

        public int getUmpayMins() {
            return umpayMins;
        }

        public void setUmpayMins(int umpayMins) {
            this.umpayMins = umpayMins;
        }

        public String getUmpayMoney() {
            return umpayMoney;
        }

        public void setUmpayMoney(String umpayMoney) {
            this.umpayMoney = umpayMoney;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getSubject() {
            return subject;
        }

        public void setSubject(int subject) {
            this.subject = subject;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
