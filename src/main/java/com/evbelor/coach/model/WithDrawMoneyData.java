package com.evbelor.coach.model;

import java.util.List;

/**
 * /app/income/drawcashItems: the balances that can be withdrawn, the rules, the official
 * account's QR code and whether the coach follows it.
 */
public class WithDrawMoneyData {
    public List<ItemsBean> items;
    public String rule;
    public String qrcode;
    public boolean subscribed;

    public static class ItemsBean {
        public String itemName;
        /**
         * The balance is text, shown as given; parse it before comparing it with an amount.
         */
        public String balance;
        public int subject;

        public String getItemName() {
            return itemName;
        }

        public String getBalance() {
            return balance;
        }

        public int getSubject() {
            return subject;
        }
    }
}
