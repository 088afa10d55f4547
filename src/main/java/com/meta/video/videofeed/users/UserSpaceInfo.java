/*
 * Holds one user's profile summary (id, name, portrait, follow state and counters) as a
 * Serializable value object, which the view model publishes through LiveData. Fields are public
 * and also have getters and setters, so either way of reading or writing has the same effect.
 */
package com.meta.video.videofeed.users;

import java.io.Serializable;

public class UserSpaceInfo implements Serializable {
    public String uid;
    public String nickname;
    public String portrait;
    /**
     * Paired with isFollow() and setFollow(), which form a bean property named follow rather than
     * isFollow.
     */
    public boolean isFollow;
    /**
     * The counters default to 0 until they are set.
     */
    public int likeCount;
    public int followCount;
    public int myFollowCount;
    public int productionCount;

    public int getFollowCount() {
        return followCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getMyFollowCount() {
        return myFollowCount;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getProductionCount() {
        return productionCount;
    }

    public String getUid() {
        return uid;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setMyFollowCount(int myFollowCount) {
        this.myFollowCount = myFollowCount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setProductionCount(int productionCount) {
        this.productionCount = productionCount;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // String fields are quoted and null ones print as the text null, e.g. nickname='null' when
        // no nickname was set.
        return "UserSpaceInfo{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", portrait='" + portrait + '\'' +
                ", isFollow=" + isFollow +
                ", likeCount=" + likeCount +
                ", followCount=" + followCount +
                ", myFollowCount=" + myFollowCount +
                ", productionCount=" + productionCount +
                '}';
    }
}
