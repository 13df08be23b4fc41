package com.evbelor.coach.model;

import java.io.Serializable;

/**
 * Logged-in user as the server returns it (login, register, wechat). Serializable: it is stored
 * through SharedUtils.saveObject and passed in a Bundle. sex: 0 unknown, 1 male, 2 female; the
 * three switches are "0"/"1". appShareToken, upload and offical are copied in from the home data.
 */
public class UserData implements Serializable {
    /**
     * A fixed version id lets objects saved through SharedUtils.saveObject still read back after
     * fields are added. Removing or retyping a field can still break old saved data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The token lives in this Serializable object, so it is written out wherever the object is
     * saved.
     */
    private String token;
    private String phoneNum;
    private String openid;
    private String unionid;
    private String headImgUrl;
    private String nickName;
    private String realName;
    /**
     * 0 unknown, 1 male, 2 female. An unset int reads 0, so a missing value shows as unknown.
     */
    private int sex;
    /**
     * The three switches are the strings "0"/"1", not booleans; compare with equals("1").
     */
    private String wechatNotify;
    private String incomeShow;
    private String deductPackage;
    /**
     * Not part of the login reply: these three are copied in from the home data and stay null
     * until that has loaded.
     */
    private String appShareToken;
    private String upload;
    private String offical;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getWechatNotify() {
        return wechatNotify;
    }

    public void setWechatNotify(String wechatNotify) {
        this.wechatNotify = wechatNotify;
    }

    public String getIncomeShow() {
        return incomeShow;
    }

    public void setIncomeShow(String incomeShow) {
        this.incomeShow = incomeShow;
    }

    public String getDeductPackage() {
        return deductPackage;
    }

    public void setDeductPackage(String deductPackage) {
        this.deductPackage = deductPackage;
    }

    public String getAppShareToken() {
        return appShareToken;
    }

    public void setAppShareToken(String appShareToken) {
        this.appShareToken = appShareToken;
    }

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public String getOffical() {
        return offical;
    }

    public void setOffical(String offical) {
        this.offical = offical;
    }
}
