/*
 * Describes one entry of a video feed that may be a normal video, an ad or a game, told apart by
 * mVideoType against the three VIDEO_TYPE constants. Plain fields carry the author, text, media
 * links, size, counts and like or follow flags through getters and setters. An ad entry can also
 * hold a TTDrawVfObject, a pending Runnable and a download state; the object and the Runnable are
 * transient, so a serialized and restored item comes back with both null while every other field
 * is kept.
 */
package com.meta.video.videofeed.pojo;

import androidx.annotation.Nullable;

import com.bykv.vk.openvk.TTDrawVfObject;

import java.io.Serializable;

public class VideoItemBean implements Serializable {

    /**
     * mVideoType is compared with these three values; no other value is defined here, though
     * setVideoType accepts any int.
     */
    public static final int VIDEO_TYPE_AD_ITEM = 1; //广告
    public static final int VIDEO_TYPE_VIDEO_ITEM = 0; //普通视频Item
    public static final int VIDEO_TYPE_GAME = 2; //游戏

    public String vid;
    public String uid;
    public String nickname;
    public String title;
    public String description;
    public String portrait;
    public String videoCover;
    public String videoUrl;
    public int duration;
    public int likeCount;
    public int commentCount;
    public int shareCount;
    public int videoHeight;
    public int videoWidth;
    public boolean isLike;
    public boolean isFollow;
    public long createTime;
    /**
     * Defaults to VIDEO_TYPE_VIDEO_ITEM, so an item counts as a normal video unless setVideoType
     * is called.
     */
    public int mVideoType = VIDEO_TYPE_VIDEO_ITEM;
    /**
     * Transient, so it is dropped on serialization and is null after deserialization; callers must
     * check it for null before use.
     */
    @Nullable
    public transient TTDrawVfObject mAd;
    /**
     * Also transient and left out of serialization; this class only holds the Runnable and never
     * posts or runs it.
     */
    public transient Runnable delayShowAdDownloadRunnable;
    /**
     * Not transient, so it survives serialization even though mAd does not; it starts at 0.
     */
    public int adDownloadState;

    /**
     * Leaves every field at its default or initializer value, so mVideoType starts as
     * VIDEO_TYPE_VIDEO_ITEM and every count starts at 0.
     */
    public VideoItemBean() {

    }

    /**
     * Returns mAd unchanged, which is null for an item whose ad was never set or that was restored
     * from serialized form.
     */
    @Nullable
    public TTDrawVfObject getAd() {
        return mAd;
    }

    public int getAdDownloadState() {
        return adDownloadState;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Runnable getDelayShowAdDownloadRunnable() {
        return delayShowAdDownloadRunnable;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getShareCount() {
        return shareCount;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * @return 当前视频item类型
     */
    public int getVideoType() {
        // Reads mVideoType; the getter and setter say VideoType while the field keeps the m
        // prefix.
        return mVideoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setAd(@Nullable TTDrawVfObject ad) {
        mAd = ad;
    }

    public void setAdDownloadState(int adDownloadState) {
        this.adDownloadState = adDownloadState;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelayShowAdDownloadRunnable(Runnable delayShowAdDownloadRunnable) {
        this.delayShowAdDownloadRunnable = delayShowAdDownloadRunnable;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    /**
     * Stores the value without checking it against the VIDEO_TYPE constants.
     */
    public void setVideoType(int videoType) {
        mVideoType = videoType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    @Override
    public String toString() {
        // Leaves out mAd but prints delayShowAdDownloadRunnable through its own toString, so the
        // text shows that object's description when set, or null.
        return "VideoItemBean{" +
                "vid='" + vid + '\'' +
                ", uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", portrait='" + portrait + '\'' +
                ", videoCover='" + videoCover + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", duration=" + duration +
                ", likeCount=" + likeCount +
                ", commentCount=" + commentCount +
                ", shareCount=" + shareCount +
                ", videoHeight=" + videoHeight +
                ", videoWidth=" + videoWidth +
                ", isLike=" + isLike +
                ", isFollow=" + isFollow +
                ", createTime=" + createTime +
                ", mVideoType=" + mVideoType +
                ", delayShowAdDownloadRunnable=" + delayShowAdDownloadRunnable +
                ", adDownloadState=" + adDownloadState +
                '}';
    }
}
