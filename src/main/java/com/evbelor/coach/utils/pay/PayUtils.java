package com.evbelor.coach.utils.pay;

import android.content.Context;

import com.evbelor.coach.MyApplication;
import com.evbelor.coach.model.WxPayData;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Hands a payment order to the payment app; WeChat answers through WXPayEntryActivity.
 */
public class PayUtils {
    private static PayUtils instance;

    public static synchronized PayUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PayUtils();
        }
        return instance;
    }

    /**
     * Type 1 is WeChat Pay with the order from /app/payment/wcpay.
     */
    public void pay(int type, WxPayData data) {
        // Other types do nothing.
        if (type == 1) {
            PayReq req = new PayReq();
            // Fields go over unchanged from the server's order, since sign was computed over them.
            req.appId = data.appid;
            req.partnerId = data.partnerid;
            req.prepayId = data.prepayid;
            req.packageValue = data.getPackageX();
            req.nonceStr = data.noncestr;
            req.timeStamp = data.timestamp;
            req.sign = data.sign;
            // The result arrives later in WXPayEntryActivity, not here.
            MyApplication.getInstance().wxAPI.sendReq(req);
        }
    }
}
