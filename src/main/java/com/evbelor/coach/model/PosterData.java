package com.evbelor.coach.model;

/**
 * An enrolment poster of /app/poster/list: image (listUrl), texts and its web page.
 */
public class PosterData {
    /**
     * listUrl loads the poster image and url is the web page it opens. Swapping them breaks either
     * the picture or the link.
     */
    private String listUrl;
    private String title;
    private String desc;
    private String url;

    public String getListUrl() {
        return listUrl;
    }

    public void setListUrl(String listUrl) {
        this.listUrl = listUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
