package com.evbelor.coach.model;

import java.util.List;

/**
 * The home dashboard of /app/config/home?v=v2. Items name their text "tile".
 */
public class HomeData {
    /**
     * All of the home screen comes from this one response.
     */
    private String appShareToken;
    private String upload;
    private String offical;
    private HomeReminderBean homeReminder;
    /**
     * ranking and rewardAmount are text as received, not numbers.
     */
    private String ranking;
    private String rewardAmount;
    /**
     * These lists have no initial value, so a list the server omits stays null. Check before
     * size() or iteration.
     */
    private List<BannerBean> banner;
    private List<AdmissionBean> admission;
    private List<TeachingBean> teaching;
    /**
     * The five web cards are each their own field rather than a list, so adding a card means a new
     * field and new accessors.
     */
    private CardBean erollJokes;
    private CardBean citation;
    private CardBean k14;
    private CardBean k3vod;
    private CardBean applyDevice;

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

    public HomeReminderBean getHomeReminder() {
        return homeReminder;
    }

    public void setHomeReminder(HomeReminderBean homeReminder) {
        this.homeReminder = homeReminder;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<AdmissionBean> getAdmission() {
        return admission;
    }

    public void setAdmission(List<AdmissionBean> admission) {
        this.admission = admission;
    }

    public List<TeachingBean> getTeaching() {
        return teaching;
    }

    public void setTeaching(List<TeachingBean> teaching) {
        this.teaching = teaching;
    }

    public CardBean getErollJokes() {
        return erollJokes;
    }

    public void setErollJokes(CardBean erollJokes) {
        this.erollJokes = erollJokes;
    }

    public CardBean getCitation() {
        return citation;
    }

    public void setCitation(CardBean citation) {
        this.citation = citation;
    }

    public CardBean getK14() {
        return k14;
    }

    public void setK14(CardBean k14) {
        this.k14 = k14;
    }

    public CardBean getK3vod() {
        return k3vod;
    }

    public void setK3vod(CardBean k3vod) {
        this.k3vod = k3vod;
    }

    public CardBean getApplyDevice() {
        return applyDevice;
    }

    public void setApplyDevice(CardBean applyDevice) {
        this.applyDevice = applyDevice;
    }

    /** The ad shown in a pop-up on load. */
    public static class HomeReminderBean {
        /**
         * Unlike the menu items, the pop-up has no nativeItem flag, so it cannot mark a native
         * screen.
         */
        private String icon;
        private String tile;
        private String reference;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTile() {
            return tile;
        }

        public void setTile(String tile) {
            this.tile = tile;
        }

        public String getReference() {
            return reference;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }
    }

    /** A banner page: its image and the web page it opens. */
    public static class BannerBean {
        private String icon;
        private String reference;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getReference() {
            return reference;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }
    }

    /** A menu item: a web page (reference), or with nativeItem a screen named by code. */
    public static class MenuBean {
        /**
         * Shared by AdmissionBean and TeachingBean, which add nothing. The subclasses only keep
         * the two rows apart as types, so a field added here reaches both.
         */
        private String icon;
        private String tile;
        private String reference;
        private boolean nativeItem;
        private String code;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTile() {
            return tile;
        }

        public void setTile(String tile) {
            this.tile = tile;
        }

        public String getReference() {
            return reference;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public boolean isNativeItem() {
            return nativeItem;
        }

        public void setNativeItem(boolean nativeItem) {
            this.nativeItem = nativeItem;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /** First menu row (enrolment). */
    public static class AdmissionBean extends MenuBean {
    }

    /** Second menu row (teaching). */
    public static class TeachingBean extends MenuBean {
    }

    /** One of the five web cards. */
    public static class CardBean {
        /**
         * Not a MenuBean: it adds desc and has no code, so a card marked nativeItem names no
         * screen here. Changes to MenuBean do not reach it.
         */
        private String icon;
        private String tile;
        private String desc;
        private String reference;
        private boolean nativeItem;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTile() {
            return tile;
        }

        public void setTile(String tile) {
            this.tile = tile;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getReference() {
            return reference;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public boolean isNativeItem() {
            return nativeItem;
        }

        public void setNativeItem(boolean nativeItem) {
            this.nativeItem = nativeItem;
        }
    }
}
