package com.evbelor.coach.model;

import java.io.Serializable;
import java.util.List;

/**
 * One moment with its resources (/app/moment/load). coverType 1 means the first resource is the
 * voice note; otherwise the resources are images (sourceType 1) or videos (sourceType 2).
 */
public class CircleDetailsData {
    /**
     * Unlike ResourceList this class is not Serializable, so only the resources can go into a
     * Bundle.
     */
    private String content;
    private String location;
    private long createTime;
    private String authorImg;
    private String author;
    private int comment;
    private int praise;
    private int isPraised;
    private int coverType;
    private int duration;
    /**
     * Stays null when the reply has no resourceList; check it before indexing.
     */
    private List<ResourceList> resourceList;
    /**
     * Reuses HeadLineData's share type, so a change there changes how this field parses.
     */
    private HeadLineData.ShareInfoBean shareInfo;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public void setAuthorImg(String authorImg) {
        this.authorImg = authorImg;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(int isPraised) {
        this.isPraised = isPraised;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<ResourceList> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<ResourceList> resourceList) {
        this.resourceList = resourceList;
    }

    public HeadLineData.ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(HeadLineData.ShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * url: thumbnail, preview or audio; originalUrl: the full image or the video.
     */
    public static class ResourceList implements Serializable {
        private String url;
        private String originalUrl;
        private int sourceType;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getOriginalUrl() {
            return originalUrl;
        }

        public void setOriginalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }
    }
}
