package com.evbelor.coach.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The WeChat Pay request /app/payment/wcpay returns; its "package" key is packageX here.
 */
public class WxPayData {
    public String appid;
    public String partnerid;
    public String prepayid;
    /**
     * "package" is a Java keyword, so the JSON key maps to packageX through JSONField.
     */
    @JSONField(name = "package")
    public String packageX;
    public String noncestr;
    public String timestamp;
    public String sign;

    public String getPackageX() {
        return packageX;
    }
}
