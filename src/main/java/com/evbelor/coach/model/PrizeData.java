package com.evbelor.coach.model;

import java.util.List;

/**
 * /app/student/certificate: the grades to pick from, certificate backgrounds, the QR code
 * content and the presenter's name.
 */
public class PrizeData {
    /**
     * Neither list has an initial value. Both stay null until set, so check before size() or
     * get().
     */
    private List<String> honorList;
    private List<String> urlList;
    /**
     * The text to put into the QR code, not an image address.
     */
    private String code;
    private String presenter;

    public List<String> getHonorList() {
        return honorList;
    }

    public void setHonorList(List<String> honorList) {
        this.honorList = honorList;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPresenter() {
        return presenter;
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }
}
