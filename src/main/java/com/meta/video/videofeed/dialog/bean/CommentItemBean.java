/*
 * Holds one comment or reply as public fields with matching getters and setters, and nests further
 * items of the same type through reply and replyList, so a comment and its replies form a tree.
 * replyTotal and currReplyPage track paging of replies, and nothing here keeps replyTotal equal to
 * replyList's size. No field is transient, so serializing an item carries its whole nested reply
 * tree.
 */
package com.meta.video.videofeed.dialog.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论实体类
 */
public class CommentItemBean implements Serializable {

    //评论id
    public String id;
    //视频id
    public String vid;
    /**
     * toString wraps this text in single quotes without escaping, so quotes inside the text show
     * as they are.
     */
    public String msg;
    //用户id
    public String uid;
    //用户昵称
    public String nickname;
    //用户头像
    public String portrait;

    /**
     * Stored as a raw long with no unit fixed here; the getter and setter pass it through
     * unchanged.
     */
    public long createTime;
    //回复
    public CommentItemBean reply;
    //回复列表
    public List<CommentItemBean> replyList;
    //回复数量
    public int replyTotal;
    //视频作者id
    public String videoUpUid;
    /**
     * Follows the JavaBean boolean naming, so the getter is isLike() and the setter is
     * setLike(boolean).
     */
    public boolean isLike;
    /**
     * Set apart from isLike; no method here changes the count when the flag flips, so callers must
     * update both.
     */
    public int likeCount;
    //回复的评论的id
    public String commentId;
    //回复的评论的用户id
    public String commentUid;
    //回复的评论的用户昵称
    public String commentNickname;
    //当前评论的回复列表当前页码
    public int currReplyPage = 1;

    public String getCommentId() {
        return commentId;
    }

    public String getCommentNickname() {
        return commentNickname;
    }

    public String getCommentUid() {
        return commentUid;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Starts at 1 from the field initializer, not 0, so the first reply page is numbered 1 unless
     * setCurrReplyPage changes it.
     */
    public int getCurrReplyPage() {
        return currReplyPage;
    }

    public String getId() {
        return id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getMsg() {
        return msg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public CommentItemBean getReply() {
        return reply;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this item; null when never
     * set.
     */
    public List<CommentItemBean> getReplyList() {
        return replyList;
    }

    public int getReplyTotal() {
        return replyTotal;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public String getVideoUpUid() {
        return videoUpUid;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentNickname(String commentNickname) {
        this.commentNickname = commentNickname;
    }

    public void setCommentUid(String commentUid) {
        this.commentUid = commentUid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCurrReplyPage(int currReplyPage) {
        this.currReplyPage = currReplyPage;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The parameter is like while the field is isLike, so the assignment needs no this. prefix.
     */
    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setReply(CommentItemBean reply) {
        this.reply = reply;
    }

    public void setReplyList(List<CommentItemBean> replyList) {
        this.replyList = replyList;
    }

    public void setReplyTotal(int replyTotal) {
        this.replyTotal = replyTotal;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideoUpUid(String videoUpUid) {
        this.videoUpUid = videoUpUid;
    }

    @Override
    public String toString() {
        // Prints reply and replyList through their own toString, so the text nests one level per
        // reply depth and grows with the reply tree.
        return "CommentItemBean{" +
                "id='" + id + '\'' +
                ", vid='" + vid + '\'' +
                ", msg='" + msg + '\'' +
                ", uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", portrait='" + portrait + '\'' +
                ", createTime=" + createTime +
                ", reply=" + reply +
                ", replyList=" + replyList +
                ", replyTotal=" + replyTotal +
                ", videoUpUid='" + videoUpUid + '\'' +
                ", isLike=" + isLike +
                ", likeCount=" + likeCount +
                ", commentId='" + commentId + '\'' +
                ", commentUid='" + commentUid + '\'' +
                ", commentNickname='" + commentNickname + '\'' +
                ", currReplyPage=" + currReplyPage +
                '}';
    }
}
