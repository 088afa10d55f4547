/*
 * Gson-mapped and Serializable record for one game entry, with public fields plus matching getters
 * and setters. Identity rests on packageName alone: hashCode, equals and compareTo all read it, so
 * sets and maps treat entries with the same package as one game whatever their other fields.
 * Several yes/no flags are kept in their JSON form, either a "1"/"0" string or a 1/0 Integer. They
 * are exposed as booleans whose setters write back the same encoding, so a value set and then
 * serialised keeps its stored form.
 */
package com.meta.search.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Comparable is raw, so compareTo accepts any Object and casts it; passing a non-Game throws
 * ClassCastException.
 */
public class Game implements Serializable, Comparable {

    /**
     * A primitive long, so an absent id reads as 0; it takes no part in equality.
     */
    @SerializedName("id")
    @Expose
    public long           id;
    @SerializedName("packageName")
    @Expose
    public String         packageName;
    @SerializedName("appName")
    @Expose
    public String         appName;
    @SerializedName("iconUrl")
    @Expose
    public String         iconUrl;
    @SerializedName("icon")
    @Expose
    public String         icon;
    @SerializedName("tag")
    @Expose
    public String         tag;
    @SerializedName("categroyId")
    @Expose
    public Integer        categroyId;
    @SerializedName("categroyName")
    @Expose
    public String         categroyName;
    @SerializedName("banner")
    @Expose
    public String         banner;
    @SerializedName("cdnUrl")
    @Expose
    public String         cdnUrl;
    @SerializedName("descs")
    @Expose
    public String         descs;
    @SerializedName("prize")
    @Expose
    public String         prize;
    @SerializedName("videoUrl")
    @Expose
    public String         videoUrl;
    @SerializedName("videoImageUrl")
    @Expose
    public String         videoImageUrl;
    // 下载地址
    @SerializedName("apkUrl")
    @Expose
    public String         apkUrl;
    @SerializedName("fileSize")
    @Expose
    public long           fileSize;
    /**
     * Untyped, so Gson fills it with whatever the JSON holds, such as a String or, for a number, a
     * Double; a version code of 12 can therefore arrive as 12.0, so check the type before
     * converting.
     */
    @SerializedName("versionCode")
    @Expose
    public Object         versionCode;
    @SerializedName("versionName")
    @Expose
    public String         versionName;
    @SerializedName("newFeature")
    @Expose
    public String         newFeature;
    @SerializedName("commentCount")
    @Expose
    public Integer        commentCount;
    @SerializedName("weight")
    @Expose
    public Integer        weight;
    /**
     * appDowncount, fileSize and publishTime are primitive longs, so absent keys read as 0.
     */
    @SerializedName("appDowncount")
    @Expose
    public long           appDowncount;
    /**
     * Null unless the JSON supplies a list.
     */
    @SerializedName("imageUrls")
    @Expose
    public List<String>   imageUrls = null;
    @SerializedName("rating")
    @Expose
    public Double         rating;
    @SerializedName("ratingCount")
    @Expose
    public Integer        ratingCount;
    @SerializedName("platform")
    @Expose
    public String         platform;
    @SerializedName("publishTime")
    @Expose
    public long           publishTime;
    @SerializedName("authorName")
    @Expose
    public String         authorName;
    @SerializedName("editorIntro")
    @Expose
    public String         editorIntro;
    // 下载中的游戏
    @SerializedName("downloadPercent")
    @Expose
    public int            downloadPercent;
    @SerializedName("isHorizontal")
    @Expose
    public Integer        isHorizontal;
    /**
     * Unlike isHorizontal and isVideoHorizontal, this flag is a string, so only the exact text "1"
     * counts as true.
     */
    @SerializedName("isHorVideo")
    @Expose
    public String         isHorVideo;
    @SerializedName("isVideoHorizontal")
    @Expose
    public Integer        isVideoHorizontal;
    @SerializedName("detailUrl")
    @Expose
    public String         detailUrl;
    @SerializedName("recID")
    @Expose
    public String         recID;

    public String getApkUrl() {
        return apkUrl;
    }

    public long getAppDowncount() {
        return appDowncount;
    }

    public String getAppName() {
        return appName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getBanner() {
        return banner;
    }

    public Integer getCategroyId() {
        return categroyId;
    }

    public String getCategroyName() {
        return categroyName;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public String getDescs() {
        return descs;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public String getEditorIntro() {
        return editorIntro;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * TextUtils.equals tolerates null, so an absent value gives false; "1" gives true, while "0",
     * "true" or " 1" give false.
     */
    public boolean getIsHorVideo() {
        return TextUtils.equals(isHorVideo, "1");
    }

    /**
     * A missing isHorizontal reads as false. Any value other than 1 reads as false.
     */
    public boolean getIsHorizontal() {
        return isHorizontal != null && isHorizontal == 1;
    }

    /**
     * Same rule as getIsHorizontal: a null value reads as false.
     */
    public boolean getIsVideoHorizontal() {
        return isVideoHorizontal != null && isVideoHorizontal == 1;
    }

    public String getNewFeature() {
        return newFeature;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPrize() {
        return prize;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public Double getRating() {
        return rating;
    }

    public Integer getRatingCount() {
        return ratingCount;
    }

    public String getRecID() {
        return recID;
    }

    public String getTag() {
        return tag;
    }

    public Object getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setAppDowncount(long appDowncount) {
        this.appDowncount = appDowncount;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setCategroyId(Integer categroyId) {
        this.categroyId = categroyId;
    }

    public void setCategroyName(String categroyName) {
        this.categroyName = categroyName;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    public void setEditorIntro(String editorIntro) {
        this.editorIntro = editorIntro;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Writes "1" or "0", the same strings getIsHorVideo tests, so setIsHorVideo(true) followed by
     * getIsHorVideo() returns true.
     */
    public void setIsHorVideo(boolean b) {
        this.isHorVideo = b ? "1" : "0";
    }

    /**
     * Stores 1 or 0, never null, so after any call getIsHorizontal no longer sees a missing value.
     */
    public void setIsHorizontal(boolean b) {
        this.isHorizontal = b ? 1 : 0;
    }

    public void setIsVideoHorizontal(boolean b) {
        this.isVideoHorizontal = b ? 1 : 0;
    }

    public void setNewFeature(String newFeature) {
        this.newFeature = newFeature;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public void setRatingCount(Integer ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setRecID(String recID) {
        this.recID = recID;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVersionCode(Object versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    /**
     * Must agree with equals, and both use only packageName. A null packageName makes this throw
     * NullPointerException, so only games with a package name belong in hash-based collections.
     */
    @Override
    public int hashCode() {
        return getPackageName().hashCode();
    }

    /**
     * Casts without a type or null check, so o must be a non-null Game and both package names must
     * be non-null; a different class throws ClassCastException. Two entries with ids 1 and 2 but
     * the same packageName compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return ((Game) o).getPackageName().equals(getPackageName());
    }

    /**
     * Compares o's name to this one's, the reverse of natural order, so sorting gives descending
     * package names. For this = "com.a" and o = "com.b", "com.b".compareTo("com.a") is positive,
     * which places "com.a" after "com.b".
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return ((Game) o).getPackageName().compareTo(getPackageName());
    }
}
