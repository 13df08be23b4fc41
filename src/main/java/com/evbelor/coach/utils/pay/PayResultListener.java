package com.evbelor.coach.utils.pay;

/**
 * Told the outcome of a payment handed to WeChat.
 */
public interface PayResultListener {
    /**
     * WXPayEntryActivity calls exactly one of these per pay response.
     */
    void onPaySuccess();

    void onPayError();

    void onPayCancel();
}
