/*
 * Holds a nested tree of plain data records for game entries: the top-level bean carries an id, a
 * String payload and a NineGameState with a numeric code and message. The static nested types
 * describe a game (NineGameInfo), its download packages, their extra metadata, its platform
 * entries and its events, plus a counted list of games (NineGameList). Every field is public and
 * also has a plain getter and setter, so reading the field directly or through its accessor gives
 * the same value. No method validates, copies or derives anything: each setter only stores its
 * argument, and each getter returns the stored value or reference unchanged.
 */
package com.meta.search.bean;

import java.util.List;

public class NineGameIdBean {

    /**
     * Held as a raw String rather than as one of the nested types, so nothing in this class
     * converts it into a NineGameList or NineGameInfo; it stays null until set.
     */
    public String data;
    public String id;
    /**
     * Status carried as a NineGameState; it is null until set, so reading getState().code without
     * a null check can throw NullPointerException.
     */
    public NineGameIdBean.NineGameState state;


    public String getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public NineGameIdBean.NineGameState getState() {
        return state;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setState(NineGameIdBean.NineGameState state) {
        this.state = state;
    }

    /**
     * Describes one game. It keeps a single androidPlatform next to the platforms list, and a
     * single availablePackage next to the packages list; these are set independently, and no code
     * here keeps the single value in step with the list contents.
     */
    static public class NineGameInfo {
        public String cpName;
        public String videoAddress;
        public String cpId;
        public NineGameIdBean.NineGamePlatform androidPlatform;
        public NineGameIdBean.NineGamePackage availablePackage;
        public String name;
        /**
         * The list fields store whatever reference the setter receives, with no copy, so a caller
         * that later changes that list also changes what this bean returns; they are null until
         * set.
         */
        public List<NineGameIdBean.NineGameEvent> events;
        public List<NineGameIdBean.NineGamePlatform> platforms;

        public List<NineGameIdBean.NineGamePackage> packages;
        /**
         * Primitive int fields default to 0 when never set, so a missing value and an explicit 0
         * read the same; categoryId and deleted cannot signal absence.
         */
        public int categoryId;
        public String id;
        public int deleted;
        public String keywords;
        /**
         * typeId is kept as a String while categoryId is an int, so the two are not
         * interchangeable without conversion.
         */
        public String typeId;

        public String getCpName() {
            return cpName;
        }

        public String getVideoAddress() {
            return videoAddress;
        }

        public String getCpId() {
            return cpId;
        }

        public NineGameIdBean.NineGamePlatform getAndroidPlatform() {
            return androidPlatform;
        }

        public NineGameIdBean.NineGamePackage getAvailablePackage() {
            return availablePackage;
        }

        public String getName() {
            return name;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getId() {
            return id;
        }

        public int getDeleted() {
            return deleted;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getTypeId() {
            return typeId;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through the
         * returned list changes this bean.
         */
        public List<NineGameIdBean.NineGameEvent> getEvents() {
            return events;
        }

        public List<NineGameIdBean.NineGamePlatform> getPlatforms() {
            return platforms;
        }

        public List<NineGameIdBean.NineGamePackage> getPackages() {
            return packages;
        }


        public void setCpName(String cpName) {
            this.cpName = cpName;
        }

        public void setVideoAddress(String videoAddress) {
            this.videoAddress = videoAddress;
        }

        public void setCpId(String cpId) {
            this.cpId = cpId;
        }

        public void setAndroidPlatform(NineGameIdBean.NineGamePlatform androidPlatform) {
            this.androidPlatform = androidPlatform;
        }

        public void setAvailablePackage(NineGameIdBean.NineGamePackage availablePackage) {
            this.availablePackage = availablePackage;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public void setEvents(List<NineGameIdBean.NineGameEvent> events) {
            this.events = events;
        }

        public void setPlatforms(List<NineGameIdBean.NineGamePlatform> platforms) {
            this.platforms = platforms;
        }

        public void setPackages(List<NineGameIdBean.NineGamePackage> packages) {
            this.packages = packages;
        }


    }

    /**
     * Describes one downloadable package of a game, tied to a platform only through the numeric
     * platformId; nothing here checks that the id matches any NineGamePlatform.
     */
    static public class NineGamePackage {

        public String downUrl;
        public int type;
        public int platformId;
        public NineGameIdBean.NineGameExtendInfo extendInfo;
        /**
         * fileSize is a long, so sizes above the int limit of 2147483647 fit here, unlike the int
         * size field of NineGamePlatform.
         */
        public long fileSize;
        /**
         * Stored separately from extendInfo.packageName; the two are never synchronized, and
         * extendInfo itself may be null.
         */
        public String packageName;
        public int active;
        public String id;
        public String name;
        public int deleted;

        public String getDownUrl() {
            return downUrl;
        }

        public int getType() {
            return type;
        }

        public int getPlatformId() {
            return platformId;
        }

        public NineGameIdBean.NineGameExtendInfo getExtendInfo() {
            return extendInfo;
        }

        public long getFileSize() {
            return fileSize;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getActive() {
            return active;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setPlatformId(int platformId) {
            this.platformId = platformId;
        }

        public void setExtendInfo(NineGameIdBean.NineGameExtendInfo extendInfo) {
            this.extendInfo = extendInfo;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setActive(int active) {
            this.active = active;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }
    }

    /**
     * Extra package metadata with SDK bounds held as ints; no check enforces minSdkVersion <=
     * maxSdkVersion, and both read 0 when unset.
     */
    static public class NineGameExtendInfo {

        public String appName;
        public int minSdkVersion;
        public String versionName;
        public String packageName;
        public int maxSdkVersion;

        public String getAppName() {
            return appName;
        }

        public int getMinSdkVersion() {
            return minSdkVersion;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getMaxSdkVersion() {
            return maxSdkVersion;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setMinSdkVersion(int minSdkVersion) {
            this.minSdkVersion = minSdkVersion;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setMaxSdkVersion(int maxSdkVersion) {
            this.maxSdkVersion = maxSdkVersion;
        }
    }

    /**
     * Status pair of a numeric code and a message; an unset code reads as 0 and an unset msg as
     * null.
     */
    static public class NineGameState {

        public String msg;
        public int code;

        public String getMsg() {
            return msg;
        }

        public int getCode() {
            return code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * Counted wrapper around NineGameInfo entries. total is stored independently of list, so it
     * need not equal list.size(): a total of 120 with a list of 20 entries is accepted as is.
     */
    static public class NineGameList {

        public int total;
        public List<NineGameInfo> list;

        public int getTotal() {
            return total;
        }

        public List<NineGameInfo> getList() {
            return list;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setList(List<NineGameInfo> list) {
            this.list = list;
        }

    }

    /**
     * Describes an event attached to a game. platformIds is held as one String and typeIds as one
     * int, not as lists, and this class does no splitting or parsing of either.
     */
    static public class NineGameEvent {
        public String platformIds;
        public String description;
        public String title;
        public String id;
        public int active;
        public int typeIds;
        public int deleted;

        public String getPlatformIds() {
            return platformIds;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }

        public int getActive() {
            return active;
        }

        public int getTypeIds() {
            return typeIds;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setPlatformIds(String platformIds) {
            this.platformIds = platformIds;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setActive(int active) {
            this.active = active;
        }

        public void setTypeIds(int typeIds) {
            this.typeIds = typeIds;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }
    }

    /**
     * Describes a game on one platform, with image URLs, text, a double score and an int size; its
     * platformId is an int, the same type as NineGamePackage.platformId.
     */
    static public class NineGamePlatform {

        public int operationStatusId;
        public int active;
        public String description;
        public int size;
        public int operationTypeId;
        public double score;
        public int platformId;
        public String id;
        /**
         * Screenshot URLs are kept as a list of Strings in the order given to the setter; the list
         * is null until set.
         */
        public List<String> screenshotImageUrls;
        public String instruction;
        public String logoImageUrl;
        public String frontImageUrl;
        public int deleted;

        public int getOperationStatusId() {
            return operationStatusId;
        }

        public int getActive() {
            return active;
        }

        public String getDescription() {
            return description;
        }

        public int getSize() {
            return size;
        }

        public int getOperationTypeId() {
            return operationTypeId;
        }

        public double getScore() {
            return score;
        }

        public int getPlatformId() {
            return platformId;
        }

        public String getId() {
            return id;
        }

        public List<String> getScreenshotImageUrls() {
            return screenshotImageUrls;
        }

        public String getInstruction() {
            return instruction;
        }

        public String getLogoImageUrl() {
            return logoImageUrl;
        }

        public String getFrontImageUrl() {
            return frontImageUrl;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setOperationStatusId(int operationStatusId) {
            this.operationStatusId = operationStatusId;
        }

        public void setActive(int active) {
            this.active = active;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setOperationTypeId(int operationTypeId) {
            this.operationTypeId = operationTypeId;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setPlatformId(int platformId) {
            this.platformId = platformId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setScreenshotImageUrls(List<String> screenshotImageUrls) {
            this.screenshotImageUrls = screenshotImageUrls;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }

        public void setLogoImageUrl(String logoImageUrl) {
            this.logoImageUrl = logoImageUrl;
        }

        public void setFrontImageUrl(String frontImageUrl) {
            this.frontImageUrl = frontImageUrl;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }
    }
}
