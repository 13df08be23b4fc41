package com.evbelor.coach.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The coach's micro-website as /app/offical/find returns it. haveOffical 1: the site is published.
 * The lists start empty, since the screens call size() on them unchecked. Parts are Serializable:
 * the editor passes them to the sub-editors in Bundles.
 */
public class OffcialData {
    /**
     * OffcialData itself is not Serializable, so only its parts, not the whole object, can go into
     * a Bundle.
     */
    private int haveOffical;
    /**
     * Reuses the Serializable share type of HeadLineData, so it can be passed on with the other
     * parts.
     */
    private HeadLineData.ShareInfoBean shareInfo;
    /**
     * headImgUrl, nickName and sex also appear in baseInfo. The two copies are separate fields, so
     * changing one does not change the other.
     */
    private String headImgUrl;
    private String nickName;
    /**
     * A float, so the rating can be fractional.
     */
    private float star;
    private int sex;
    private CharacterBean character;
    /**
     * Keep these lists non-null. The setters store their argument as given, so passing null would
     * break the unchecked size() calls.
     */
    private List<ClassTypeList> classList = new ArrayList<>();
    /**
     * Enrolment and training addresses share TrainAddressList and differ only by the list they sit
     * in.
     */
    private List<TrainAddressList> erollAddressList = new ArrayList<>();
    private List<TrainAddressList> trainAddressList = new ArrayList<>();
    private List<ResourceListData> resourceList = new ArrayList<>();
    private String resourceId;
    /**
     * These counts come from the server. Nothing here derives them from the lists, so they can
     * differ from size().
     */
    private int erollAddressAmount;
    private int trainAddressAmount;
    private int trainService;
    private TrainServiceDetails trainServiceDetail;
    private BaseInfoBean baseInfo;
    private AdvertisingBean advertising;

    public int getHaveOffical() { return haveOffical; }
    public void setHaveOffical(int haveOffical) { this.haveOffical = haveOffical; }
    public HeadLineData.ShareInfoBean getShareInfo() { return shareInfo; }
    public void setShareInfo(HeadLineData.ShareInfoBean shareInfo) { this.shareInfo = shareInfo; }
    public String getHeadImgUrl() { return headImgUrl; }
    public void setHeadImgUrl(String headImgUrl) { this.headImgUrl = headImgUrl; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public float getStar() { return star; }
    public void setStar(float star) { this.star = star; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public CharacterBean getCharacter() { return character; }
    public void setCharacter(CharacterBean character) { this.character = character; }
    public List<ClassTypeList> getClassList() { return classList; }
    public void setClassList(List<ClassTypeList> classList) { this.classList = classList; }
    public List<TrainAddressList> getErollAddressList() { return erollAddressList; }
    public void setErollAddressList(List<TrainAddressList> erollAddressList) { this.erollAddressList = erollAddressList; }
    public List<TrainAddressList> getTrainAddressList() { return trainAddressList; }
    public void setTrainAddressList(List<TrainAddressList> trainAddressList) { this.trainAddressList = trainAddressList; }
    public List<ResourceListData> getResourceList() { return resourceList; }
    public void setResourceList(List<ResourceListData> resourceList) { this.resourceList = resourceList; }
    public String getResourceId() { return resourceId; }
    public void setResourceId(String resourceId) { this.resourceId = resourceId; }
    public int getErollAddressAmount() { return erollAddressAmount; }
    public void setErollAddressAmount(int erollAddressAmount) { this.erollAddressAmount = erollAddressAmount; }
    public int getTrainAddressAmount() { return trainAddressAmount; }
    public void setTrainAddressAmount(int trainAddressAmount) { this.trainAddressAmount = trainAddressAmount; }
    public int getTrainService() { return trainService; }
    public void setTrainService(int trainService) { this.trainService = trainService; }
    public TrainServiceDetails getTrainServiceDetail() { return trainServiceDetail; }
    public void setTrainServiceDetail(TrainServiceDetails trainServiceDetail) { this.trainServiceDetail = trainServiceDetail; }
    public BaseInfoBean getBaseInfo() { return baseInfo; }
    public void setBaseInfo(BaseInfoBean baseInfo) { this.baseInfo = baseInfo; }
    public AdvertisingBean getAdvertising() { return advertising; }
    public void setAdvertising(AdvertisingBean advertising) { this.advertising = advertising; }

    /** The banner of the info tab (imagUrl is the server's spelling). */
    public static class AdvertisingBean implements Serializable {
        private String imagUrl;
        private String link;

        public String getImagUrl() { return imagUrl; }
        public void setImagUrl(String imagUrl) { this.imagUrl = imagUrl; }
        public String getLink() { return link; }
        public void setLink(String link) { this.link = link; }
    }

    /** Basic profile; carModel lists every model, the chosen ones with selected 1. */
    public static class BaseInfoBean implements Serializable {
        private String headImgUrl;
        private String belongSchool;
        private String nickName;
        private int sex;
        /**
         * Starts empty like the outer lists, and the setter stores whatever it is given.
         */
        private List<CarModelBean> carModel = new ArrayList<>();

        public String getHeadImgUrl() { return headImgUrl; }
        public void setHeadImgUrl(String headImgUrl) { this.headImgUrl = headImgUrl; }
        public String getBelongSchool() { return belongSchool; }
        public void setBelongSchool(String belongSchool) { this.belongSchool = belongSchool; }
        public String getNickName() { return nickName; }
        public void setNickName(String nickName) { this.nickName = nickName; }
        public int getSex() { return sex; }
        public void setSex(int sex) { this.sex = sex; }
        public List<CarModelBean> getCarModel() { return carModel; }
        public void setCarModel(List<CarModelBean> carModel) { this.carModel = carModel; }

        /**
         * Only 1 counts as chosen. To change the choice, set selected on the entry rather than
         * removing it, so the full list of models is kept.
         */
        public static class CarModelBean implements Serializable {
            private String name;
            private int selected;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public int getSelected() { return selected; }
            public void setSelected(int selected) { this.selected = selected; }
        }
    }

    /** Enrolment features; services lists every feature, the chosen ones with selected 1. */
    public static class CharacterBean implements Serializable {
        private String days;
        /**
         * Starts as "" so it can be shown without a null check, until a setter stores null.
         */
        private String description = "";
        private List<ServicesBean> services = new ArrayList<>();

        public String getDays() { return days; }
        public void setDays(String days) { this.days = days; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
        public List<ServicesBean> getServices() { return services; }
        public void setServices(List<ServicesBean> services) { this.services = services; }

        /**
         * Same shape as CarModelBean: only selected 1 marks a chosen feature, and the list keeps
         * the others.
         */
        public static class ServicesBean implements Serializable {
            private String name;
            private int selected;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public int getSelected() { return selected; }
            public void setSelected(int selected) { this.selected = selected; }
        }
    }

    /** A training or an enrolment address: road is the place's name, region its full address. */
    public static class TrainAddressList implements Serializable {
        private String id;
        private String road;
        private String region;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getRoad() { return road; }
        public void setRoad(String road) { this.road = road; }
        public String getRegion() { return region; }
        public void setRegion(String region) { this.region = region; }
    }

    /** A site photo: url the compressed copy, originalUrl the full one, name the stored file. */
    public static class ResourceListData implements Serializable {
        private String originalUrl;
        private String url;
        private String name;

        public String getOriginalUrl() { return originalUrl; }
        public void setOriginalUrl(String originalUrl) { this.originalUrl = originalUrl; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
