package com.evbelor.coach.model;

import java.io.Serializable;

/**
 * A headline of /app/headline/findPage; shareInfo is the page to open and share.
 */
public class HeadLineData {
    private String title;
    private int readCount;
    /**
     * This is separate from shareInfo's icon, and the two may differ.
     */
    private String icon;
    private ShareInfoBean shareInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Only this nested class is Serializable, so the share info can be passed in a Bundle while
     * HeadLineData itself cannot. OffcialData also uses this type for its shareInfo.
     */
    public static class ShareInfoBean implements Serializable {
        private String url;
        private String title;
        private String content;
        private String icon;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
