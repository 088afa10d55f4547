/*
 * Gson-mapped model of a paged app-store response. The top level carries count and total as
 * strings plus an Obj page. Obj holds the hasNext flag, the page's Item list and a pageNumberStack
 * string. Each Item may wrap one AppDetail, whose AppRatingInfo in turn holds a RatingDistribution
 * of per-key counts. Every field is public and also has a plain getter and setter with no checks
 * or copying, so reads and writes through either route reach the same value. The nested types are
 * inner, not static, classes.
 */
package com.meta.search.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Nothing here validates or normalises data, and a key absent from the JSON is not filled in, so
 * callers walking obj, then items, then appDetail must null-check each step.
 */
public class AppStoreJson {

    /**
     * count and total arrive as strings, so turning them into numbers needs a parse that throws
     * NumberFormatException on non-numeric text.
     */
    @SerializedName("count")
    @Expose
    public String count;
    /**
     * Holds the page body; it stays null when the response has no obj key.
     */
    @SerializedName("obj")
    @Expose
    public Obj    obj;
    @SerializedName("total")
    @Expose
    public String total;

    public String getCount() {
        return count;
    }

    public Obj getObj() {
        return obj;
    }

    public String getTotal() {
        return total;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setObj(Obj obj) {
        this.obj = obj;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Being a non-static inner class, an Item built by hand needs an enclosing instance, as in
     * outer.new Item(); the same holds for AppDetail, Obj, RatingDistribution and AppRatingInfo.
     */
    public class Item {

        @SerializedName("appDetail")
        @Expose
        public AppDetail appDetail;
        /**
         * Declared as Object, so it holds whatever Gson builds for the raw JSON value, such as a
         * List, a Map, a String or a Double; callers must check its type before casting.
         */
        @SerializedName("appList")
        @Expose
        public Object    appList;
        @SerializedName("bottomDesc")
        @Expose
        public String    bottomDesc;
        @SerializedName("downloadRateDesc")
        @Expose
        public String    downloadRateDesc;
        @SerializedName("pkgName")
        @Expose
        public String    pkgName;
        /**
         * Also untyped, so the same casting rule as appList applies.
         */
        @SerializedName("pkgNameList")
        @Expose
        public Object    pkgNameList;
        @SerializedName("topDesc")
        @Expose
        public String    topDesc;
        /**
         * A boxed Integer, so a missing type is null, and unboxing it, for example in a switch or
         * an int comparison, throws NullPointerException.
         */
        @SerializedName("type")
        @Expose
        public Integer   type;

        public AppDetail getAppDetail() {
            return appDetail;
        }

        public Object getAppList() {
            return appList;
        }

        public String getBottomDesc() {
            return bottomDesc;
        }

        public String getDownloadRateDesc() {
            return downloadRateDesc;
        }

        public String getPkgName() {
            return pkgName;
        }

        public Object getPkgNameList() {
            return pkgNameList;
        }

        public String getTopDesc() {
            return topDesc;
        }

        public Integer getType() {
            return type;
        }

        public void setAppDetail(AppDetail appDetail) {
            this.appDetail = appDetail;
        }

        public void setAppList(Object appList) {
            this.appList = appList;
        }

        public void setBottomDesc(String bottomDesc) {
            this.bottomDesc = bottomDesc;
        }

        public void setDownloadRateDesc(String downloadRateDesc) {
            this.downloadRateDesc = downloadRateDesc;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public void setPkgNameList(Object pkgNameList) {
            this.pkgNameList = pkgNameList;
        }

        public void setTopDesc(String topDesc) {
            this.topDesc = topDesc;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }

    /**
     * Mixes primitive longs with boxed numbers: apkPublishTime, appDownCount and fileSize fall
     * back to 0 when absent, while appId, authorId, categoryId, flag, versionCode and
     * averageRating can be null.
     */
    public class AppDetail {

        @SerializedName("appId")
        @Expose
        public Integer          appId;
        @SerializedName("apkMd5")
        @Expose
        public String           apkMd5;
        /**
         * A long, so values past 2,147,483,647 still fit without overflow.
         */
        @SerializedName("apkPublishTime")
        @Expose
        public long             apkPublishTime;
        @SerializedName("apkUrl")
        @Expose
        public String           apkUrl;
        /**
         * A 0 here cannot be told apart from an absent key, since a primitive has no null.
         */
        @SerializedName("appDownCount")
        @Expose
        public long             appDownCount;
        @SerializedName("appName")
        @Expose
        public String           appName;
        @SerializedName("appRatingInfo")
        @Expose
        public AppRatingInfo    appRatingInfo;
        /**
         * Untyped like Item.appList, so check the runtime type before casting.
         */
        @SerializedName("appTags")
        @Expose
        public Object           appTags;
        @SerializedName("authorId")
        @Expose
        public Integer          authorId;
        @SerializedName("authorName")
        @Expose
        public String           authorName;
        /**
         * averageRating also appears inside appRatingInfo; the two are separate fields and nothing
         * here keeps them equal.
         */
        @SerializedName("averageRating")
        @Expose
        public Double           averageRating;
        @SerializedName("categoryId")
        @Expose
        public Integer          categoryId;
        @SerializedName("categoryName")
        @Expose
        public String           categoryName;
        @SerializedName("description")
        @Expose
        public String           description;
        @SerializedName("editorIntro")
        @Expose
        public String           editorIntro;
        /**
         * Same 0-for-absent rule as appDownCount.
         */
        @SerializedName("fileSize")
        @Expose
        public long             fileSize;
        @SerializedName("flag")
        @Expose
        public Integer          flag;
        @SerializedName("iconUrl")
        @Expose
        public String           iconUrl;
        /**
         * The explicit null matches the default, so a list is present only when the JSON supplies
         * one; iterate after a null check.
         */
        @SerializedName("images")
        @Expose
        public List<String>     images       = null;
        @SerializedName("newFeature")
        @Expose
        public String           newFeature;
        @SerializedName("pkgName")
        @Expose
        public String           pkgName;
        @SerializedName("versionCode")
        @Expose
        public Integer          versionCode;
        @SerializedName("versionName")
        @Expose
        public String           versionName;

        public String getApkMd5() {
            return apkMd5;
        }

        public long getApkPublishTime() {
            return apkPublishTime;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public long getAppDownCount() {
            return appDownCount;
        }

        public Integer getAppId() {
            return appId;
        }

        public String getAppName() {
            return appName;
        }

        public AppRatingInfo getAppRatingInfo() {
            return appRatingInfo;
        }

        public Object getAppTags() {
            return appTags;
        }

        public Integer getAuthorId() {
            return authorId;
        }

        public String getAuthorName() {
            return authorName;
        }

        public Double getAverageRating() {
            return averageRating;
        }

        public Integer getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getDescription() {
            return description;
        }

        public String getEditorIntro() {
            return editorIntro;
        }

        public long getFileSize() {
            return fileSize;
        }

        public Integer getFlag() {
            return flag;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public List<String> getImages() {
            return images;
        }

        public String getNewFeature() {
            return newFeature;
        }

        public String getPkgName() {
            return pkgName;
        }

        public Integer getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setApkMd5(String apkMd5) {
            this.apkMd5 = apkMd5;
        }

        public void setApkPublishTime(long apkPublishTime) {
            this.apkPublishTime = apkPublishTime;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        public void setAppDownCount(long appDownCount) {
            this.appDownCount = appDownCount;
        }

        public void setAppId(Integer appId) {
            this.appId = appId;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppRatingInfo(AppRatingInfo appRatingInfo) {
            this.appRatingInfo = appRatingInfo;
        }

        public void setAppTags(Object appTags) {
            this.appTags = appTags;
        }

        public void setAuthorId(Integer authorId) {
            this.authorId = authorId;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public void setAverageRating(Double averageRating) {
            this.averageRating = averageRating;
        }

        public void setCategoryId(Integer categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEditorIntro(String editorIntro) {
            this.editorIntro = editorIntro;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public void setFlag(Integer flag) {
            this.flag = flag;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setNewFeature(String newFeature) {
            this.newFeature = newFeature;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public void setVersionCode(Integer versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }
    }

    /**
     * One page of results.
     */
    public class Obj {

        /**
         * An int rather than a boolean, so callers compare it against a number; it stays 0 when
         * the key is absent.
         */
        @SerializedName("hasNext")
        @Expose
        public int          hasNext;
        @SerializedName("items")
        @Expose
        public List<Item>   items           = null;
        /**
         * The empty-string default comes from the field initializer, so it applies when an Obj is
         * built with new; a JSON null for this key overwrites it with null.
         */
        @SerializedName("pageNumberStack")
        @Expose
        public String       pageNumberStack = "";

        public int getHasNext() {
            return hasNext;
        }

        public List<Item> getItems() {
            return items;
        }

        public String getPageNumberStack() {
            return pageNumberStack;
        }

        public void setHasNext(int hasNext) {
            this.hasNext = hasNext;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        public void setPageNumberStack(String pageNumberStack) {
            this.pageNumberStack = pageNumberStack;
        }
    }

    public class RatingDistribution {

        @SerializedName("1")
        @Expose
        public Integer _1;
        @SerializedName("2")
        @Expose
        public Integer _2;
        @SerializedName("3")
        @Expose
        public Integer _3;
        @SerializedName("4")
        @Expose
        public Integer _4;
        @SerializedName("5")
        @Expose
        public Integer _5;

        public Integer get1() {
            return _1;
        }

        public Integer get2() {
            return _2;
        }

        public Integer get3() {
            return _3;
        }

        public Integer get4() {
            return _4;
        }

        public Integer get5() {
            return _5;
        }

        public void set1(Integer _1) {
            this._1 = _1;
        }

        public void set2(Integer _2) {
            this._2 = _2;
        }

        public void set3(Integer _3) {
            this._3 = _3;
        }

        public void set4(Integer _4) {
            this._4 = _4;
        }

        public void set5(Integer _5) {
            this._5 = _5;
        }
    }

    /**
     * Groups the average, the count and the per-key distribution; each is boxed and may be null.
     */
    public class AppRatingInfo {

        @SerializedName("averageRating")
        @Expose
        public Double             averageRating;
        /**
         * Nothing ties ratingCount to the sum of the distribution's five values, so read each as
         * given.
         */
        @SerializedName("ratingCount")
        @Expose
        public Integer            ratingCount;
        @SerializedName("ratingDistribution")
        @Expose
        public RatingDistribution ratingDistribution;

        public Double getAverageRating() {
            return averageRating;
        }

        public Integer getRatingCount() {
            return ratingCount;
        }

        public RatingDistribution getRatingDistribution() {
            return ratingDistribution;
        }

        public void setAverageRating(Double averageRating) {
            this.averageRating = averageRating;
        }

        public void setRatingCount(Integer ratingCount) {
            this.ratingCount = ratingCount;
        }

        public void setRatingDistribution(RatingDistribution ratingDistribution) {
            this.ratingDistribution = ratingDistribution;
        }
    }
}
