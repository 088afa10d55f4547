/*
 * Models one game as mapped by Gson, where each SerializedName fixes the JSON key and Expose marks
 * the field for exposure-filtered (de)serialization. Besides plain accessors, it turns a few
 * server flags into booleans and builds a TorteRioInfo for the detail screen. It also bases
 * equality, hashing and ordering on packageName alone. Two Game objects with the same package are
 * therefore equal and hash alike even if every other field differs, which matters when they are
 * kept in sets or maps.
 */
package com.meta.box.classify.classify.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meta.pojos.TorteRioInfo;

import java.io.Serializable;
import java.util.List;

public class Game implements Serializable, Comparable {

    @SerializedName("id")
    @Expose
    public long id;
    @SerializedName("packageName")
    @Expose
    public String packageName;
    @SerializedName("appName")
    @Expose
    public String appName;
    @SerializedName("iconUrl")
    @Expose
    public String iconUrl;
    @SerializedName("newFeature")
    @Expose
    public String newFeature;
    @SerializedName("fileSize")
    @Expose
    public long fileSize;
    /**
     * Typed as Object, so Gson fills it with whatever JSON type arrives; with Gson's default
     * handling, a JSON number becomes a Double and a string a String.
     */
    @SerializedName("versionCode")
    @Expose
    public Object versionCode;
    @SerializedName("versionName")
    @Expose
    public String versionName;
    @SerializedName("categroyName")
    @Expose
    public String categroyName;
    /**
     * Boxed fields such as this stay null when the key is missing, unlike primitives, which
     * default to 0.
     */
    @SerializedName("categroyId")
    @Expose
    public Integer categroyId;
    @SerializedName("icon")
    @Expose
    public String icon;
    @SerializedName("descs")
    @Expose
    public String descs;
    /**
     * Null when absent; the adapter treats values above 5 as a 10-point score and halves them.
     */
    @SerializedName("rating")
    @Expose
    public Double rating;
    @SerializedName("publishTime")
    @Expose
    public long publishTime;
    /**
     * Integer flag where 1 means true; the setter writes 1 or 0.
     */
    @SerializedName("isHorizontal")
    @Expose
    public Integer isHorizontal;
    @SerializedName("apkUrl")
    @Expose
    public String apkUrl;
    /**
     * Starts null. toTorteRioInfo copies image URLs only when this is non-null.
     */
    @SerializedName("imageUrls")
    @Expose
    public List<String> imageUrls = null;
    @SerializedName("displayName")
    @Expose
    public String displayName;
    @SerializedName("downloadPercent")
    @Expose
    public int downloadPercent;
    @SerializedName("recID")
    @Expose
    public String recID;
    @SerializedName("tag")
    @Expose
    public String tag;

    @SerializedName("commentCount")
    @Expose
    public Integer commentCount;

    @SerializedName("weight")
    @Expose
    public Integer weight;
    @SerializedName("platform")
    @Expose
    public String platform;
    @SerializedName("authorName")
    @Expose
    public String authorName;      //作者名字
    @SerializedName("blackPhones")
    @Expose
    public List<BlackPhone> blackPhones;   //黑名单
    @SerializedName("prize")
    @Expose
    public String prize;
    @SerializedName("ratingCount")
    @Expose
    public Integer ratingCount;    //评分数

    /**
     * Raw download count; the adapter shows it in units of ten thousand.
     */
    @SerializedName("appDowncount")
    @Expose
    public long appDowncount;
    @SerializedName("editorIntro")
    @Expose
    public String editorIntro;
    @SerializedName("videoUrl")
    @Expose
    public String videoUrl;
    @SerializedName("videoImageUrl")
    @Expose
    public String videoImageUrl;
    @SerializedName("banner")
    @Expose
    public String banner;
    @SerializedName("detailUrl")
    @Expose
    public String detailUrl;
    @SerializedName("cdnUrl")
    @Expose
    public String cdnUrl;
    @SerializedName("isVideoHorizontal")
    @Expose
    public Integer isVideoHorizontal;
    /**
     * A string flag, unlike the Integer isVideoHorizontal; only the exact text "1" reads as true.
     */
    @SerializedName("isHorVideo")
    @Expose
    public String isHorVideo;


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

    public List<BlackPhone> getBlackPhones() {
        return blackPhones;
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

    public String getDisplayName() {
        return displayName;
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
     * TextUtils.equals is null-safe, so a null string reads as false; "1" is true, and "true" or "
     * 1" are false.
     */
    public boolean getIsHorVideo() {
        return TextUtils.equals(isHorVideo, "1");
    }

    /**
     * A null isHorizontal reads as false. getIsVideoHorizontal below behaves the same.
     */
    public boolean getIsHorizontal() {
        return isHorizontal != null && isHorizontal.intValue() == 1;
    }

    public boolean getIsVideoHorizontal() {
        return isVideoHorizontal != null && isVideoHorizontal.intValue() == 1;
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

    public void setBlackPhones(List<BlackPhone> blackPhones) {
        this.blackPhones = blackPhones;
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

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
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
     * Writes back the "1" or "0" string form that getIsHorVideo reads.
     */
    public void setIsHorVideo(boolean isHorVideo) {
        this.isHorVideo = isHorVideo ? "1" : "0";
    }

    /**
     * Autoboxes 1 or 0, so after any call isHorizontal is no longer null.
     */
    public void setIsHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal ? 1 : 0;
    }

    public void setIsVideoHorizontal(boolean isVideoHorizontal) {
        this.isVideoHorizontal = isVideoHorizontal ? 1 : 0;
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

    // 转换为 TorteRioInfo
    public TorteRioInfo toTorteRioInfo() {
        TorteRioInfo torteRioInfo = new TorteRioInfo();
        torteRioInfo.setVersionName("1.0");
        // An empty or null displayName falls back to appName, the same rule the adapter uses for
        // the row title.
        torteRioInfo.name = TextUtils.isEmpty(getDisplayName()) ? getAppName() : getDisplayName();
        torteRioInfo.setGid(getId());
        torteRioInfo.packageName = getPackageName();
        torteRioInfo.iconUrl = getIconUrl();
        torteRioInfo.description = getDescs();
        torteRioInfo.cdnUrl = getCdnUrl();
        torteRioInfo.apkUrl = getApkUrl();
        torteRioInfo.setTag(getTag());
        List<String> imgUrls = getImageUrls();
        if (imgUrls != null) {
            // The list is copied into a String array. A null list leaves the image URLs on the new
            // TorteRioInfo unset.
            torteRioInfo.setImgUrls(imgUrls.toArray(new String[0]));
        }
        return torteRioInfo;
    }

    /**
     * 通过packageName来进行比较
     */
    @Override
    public boolean equals(Object obj) {
        // Equality rests on packageName alone, matching hashCode below, so sets and maps keyed by
        // Game merge entries with the same package.
        return ((Game) obj).getPackageName().equals(this.getPackageName());
    }

    /**
     * 转为可排序对象
     */
    @Override
    public int compareTo(@NonNull Object o) {
        // The other game's name is compared against this one's, which reverses the natural order:
        // sorting gives descending packageName, so "b.game" comes before "a.game".
        String appCompareStr1 = ((Game) o).getPackageName();
        String appCompareStr2 = this.getPackageName();

        return appCompareStr1.compareTo(appCompareStr2);
    }

    /**
     * 重写hashcode方法
     */
    @Override
    public int hashCode() {
        // Requires a non-null packageName; the hash matches equals by using only that field.
        return this.getPackageName().hashCode();
    }
}
