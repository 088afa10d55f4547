/*
 * Holds one game's catalogue data, filled in by Gson from the JSON keys named in each
 * @SerializedName, and is Serializable so whole objects can be passed on. Identity rests on
 * packageName alone: equals, hashCode and compareTo all read it, so it must be non-null before a
 * Game is compared, hashed or sorted. The three orientation fields keep their wire form, Integer 1
 * or 0 or String "1" or "0", and the boolean getters and setters convert to and from it.
 */
package com.meta.feed.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Comparable is raw, so compareTo takes Object and casts it; sorting a list that holds any other
 * type throws ClassCastException.
 */
public class Game implements Serializable,Comparable{


    @SerializedName("id")
    @Expose
    public long id;
    @SerializedName("packageName")
    @Expose
    public String packageName;
    /**
     * Typed Object so the key may hold a number or a string; Gson's default handling turns a JSON
     * number such as 12 into Double 12.0, so callers must check the runtime type.
     */
    @SerializedName("versionCode")
    @Expose
    public Object versionCode;
    @SerializedName("appName")
    @Expose
    public String appName;
    @SerializedName("cdnUrl")
    @Expose
    public String cdnUrl;
    @SerializedName("iconUrl")
    @Expose
    public String iconUrl;
    @SerializedName("banner")
    @Expose
    public String banner;
    @SerializedName("imageUrls")
    @Expose
    public List<String> imageUrls = null;
    @SerializedName("videoUrl")
    @Expose
    public String videoUrl;
    @SerializedName("descs")
    @Expose
    public String descs;
    /**
     * Primitive fields such as this one are 0 when the key is absent, while the boxed Integer and
     * Double fields stay null.
     */
    @SerializedName("fileSize")
    @Expose
    public long fileSize;
    @SerializedName("publishTime")
    @Expose
    public long publishTime;
    @SerializedName("rating")
    @Expose
    public Double rating;
    @SerializedName("ratingCount")
    @Expose
    public Integer ratingCount;
    @SerializedName("editorIntro")
    @Expose
    public String editorIntro;
    @SerializedName("newFeature")
    @Expose
    public String newFeature;
    @SerializedName("categroyId")
    @Expose
    public Integer categroyId;
    @SerializedName("categroyName")
    @Expose
    public String categroyName;
    @SerializedName("versionName")
    @Expose
    public String versionName;
    @SerializedName("authorName")
    @Expose
    public String authorName;
    @SerializedName("prize")
    @Expose
    public String prize;
    @SerializedName("tag")
    @Expose
    public String tag;
    @SerializedName("detailUrl")
    @Expose
    public String detailUrl;
    @SerializedName("commentCount")
    @Expose
    public Integer commentCount;
    @SerializedName("appDowncount")
    @Expose
    public long appDowncount;
    @SerializedName("downloadPercent")
    @Expose
    public int downloadPercent;
    @SerializedName("apkUrl")
    @Expose
    public String apkUrl;
    @SerializedName("platform")
    @Expose
    public String platform;
    @SerializedName("weight")
    @Expose
    public Integer weight;
    @SerializedName("icon")
    @Expose
    public String icon;
    @SerializedName("recID")
    @Expose
    public String recID;
    @SerializedName("videoImageUrl")

    @Expose
    public String videoImageUrl;
    @SerializedName("isHorizontal")
    @Expose
    public Integer isHorizontal;
    /**
     * Kept as a String "1" or "0", unlike the two Integer orientation fields.
     */
    @SerializedName("isHorVideo")
    @Expose
    public String isHorVideo;
    @SerializedName("isVideoHorizontal")
    @Expose
    public Integer isVideoHorizontal;

    /**
     * Compares the other game's packageName to this one's, which reverses natural order. For
     * example, if this is "a" and o is "b", "b".compareTo("a") is positive, so "a" sorts after "b"
     * and a sorted list runs in descending package order. A null packageName on either side throws
     * NullPointerException.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return ((Game)o).getPackageName().compareTo(this.getPackageName());
    }

    /**
     * Two games are equal when their package names match, whatever their id or other fields.
     * Callers must pass a non-null Game whose packageName, like this one's, is non-null, or the
     * cast or call throws.
     */
    @Override
    public boolean equals(Object obj) {
        return ((Game)obj).getPackageName().equals(this.getPackageName());
    }

    /**
     * Matches equals by hashing only packageName; a Game with a null packageName throws here, so
     * it cannot be a HashMap key or HashSet member.
     */
    @Override
    public int hashCode() {
        return this.getPackageName().hashCode();
    }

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

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this Game.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * TextUtils.equals handles null, so a missing value gives false; only the exact string "1" is
     * true, and "true" or " 1" are false.
     */
    public boolean getIsHorVideo() {
        return TextUtils.equals(isHorVideo,"1")?true:false;
    }

    public boolean getIsHorizontal() {
        // A null isHorizontal gives false. Any value other than 1, such as 0 or 2, gives false.
        return isHorizontal!=null&&isHorizontal==1?true:false;
    }

    public boolean getIsVideoHorizontal() {
        // Same rule as getIsHorizontal: null gives false, and only 1 is true.
        return isVideoHorizontal!=null&&isVideoHorizontal==1?true:false;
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
     * Writes "1" or "0", so the value read back by getIsHorVideo matches the boolean passed in.
     */
    public void setIsHorVideo(boolean isHorVideo) {
        this.isHorVideo = isHorVideo?"1":"0";
    }

    public void setIsHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal?1:0;
    }

    public void setIsVideoHorizontal(boolean isVideoHorizontal) {
        this.isVideoHorizontal = isVideoHorizontal?1:0;
    }

    public void setNewFeature(String newFeature) {
        this.newFeature = newFeature;
    }

    /**
     * equals and hashCode depend on this value, so changing it while the Game sits in a HashSet or
     * HashMap leaves it stored under its old hash, where lookups no longer find it.
     */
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

    /**
     * Accepts any type, and getVersionCode returns it unchanged.
     */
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
}
