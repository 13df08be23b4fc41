package com.evbelor.coach.model;

/**
 * WeChat auth result carried by sticky event 1016; code is exchanged at /app/user/wechat.
 */
public class WeiXinData {
    /**
     * Set only in the constructor; there is no setter.
     */
    private String code;

    public WeiXinData(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
