/*
 * Carries one comment's author, text, counts and time, and moves between Android components as a
 * Parcelable. writeToParcel writes the nine fields in a fixed order, and CREATOR reads them back
 * in that same order. The two lists must change together, because one mismatch shifts every later
 * field. Plain getters and setters expose the same public fields, and toString prints all of them.
 */
package com.meta.box.gamelib.mv.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentBeanInfo implements Parcelable {
    public static final Creator<CommentBeanInfo> CREATOR = new Creator<CommentBeanInfo>() {
        @Override
        public CommentBeanInfo createFromParcel(Parcel in) {
            // Builds the object with the default constructor, then fills the public fields one by
            // one. Reads must follow the order used by writeToParcel: string, int, int, then four
            // strings, int, string.
            CommentBeanInfo info = new CommentBeanInfo();
            info.uid = (in.readString());
            info.comments = (in.readInt());
            info.sex = (in.readInt());
            info.nickname = (in.readString());
            info.is_first = in.readString();
            info.avatar = (in.readString());
            info.message = (in.readString());
            info.likes = (in.readInt());
            info.time = (in.readString());
            return info;
        }

        @Override
        public CommentBeanInfo[] newArray(int size) {
            // The Parcel machinery calls this when it needs an array, and every slot starts out
            // null.
            return new CommentBeanInfo[size];
        }
    };
    public String uid;
    public int comments;
    public int sex;
    public String nickname;
    /**
     * Kept as a String rather than a boolean, so it is parceled with writeString and read back
     * with readString.
     */
    public String is_first;
    public String avatar;
    public String message;
    public int likes;
    public String time;

    public String getAvatar() {
        return avatar;
    }

    public int getComments() {
        return comments;
    }

    public String getIs_first() {
        return is_first;
    }

    public int getLikes() {
        return likes;
    }

    public String getMessage() {
        return message;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setIs_first(String is_first) {
        this.is_first = is_first;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "CommentBeanInfo{" +
                "uid='" + uid + '\'' +
                ", comments=" + comments +
                ", sex=" + sex +
                ", nickname='" + nickname + '\'' +
                ", is_first='" + is_first + '\'' +
                ", avatar='" + avatar + '\'' +
                ", message='" + message + '\'' +
                ", likes=" + likes +
                ", time='" + time + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any string field may be null, and Parcel's writeString and readString carry null through
        // unchanged.
        dest.writeString(uid);
        dest.writeInt(comments);
        dest.writeInt(sex);
        dest.writeString(nickname);
        dest.writeString(is_first);
        dest.writeString(avatar);
        dest.writeString(message);
        dest.writeInt(likes);
        dest.writeString(time);
    }
}
