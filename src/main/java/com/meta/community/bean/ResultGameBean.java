/*
 * Carries one game's id, icon URL, name, file size and download count, and lets Android pass it
 * between components as a Parcelable. writeToParcel and the Parcel constructor must stay in step:
 * both handle the fields in the order gameId, iconUrl, gameName, fileSize, appDownCount. Each
 * nullable Long is written as a presence byte (0 for null, 1 otherwise), followed by the long only
 * when it is present. CREATOR is the entry point the platform uses to rebuild instances.
 */
package com.meta.community.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultGameBean implements Parcelable {
    public Long appDownCount;
    public Long fileSize;
    public Long gameId;
    public String gameName;
    public String iconUrl;

    /**
     * The parameter order (id, icon, name, size, count) differs from the field declaration order,
     * so positional callers must follow this signature.
     */
    public ResultGameBean(Long gameId, String iconUrl, String gameName, Long fileSize, Long appDownCount) {

        this.gameId = gameId;
        this.iconUrl = iconUrl;
        this.gameName = gameName;
        this.fileSize = fileSize;
        this.appDownCount = appDownCount;
    }

    public Long getAppDownCount() {
        return appDownCount;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public Long getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setAppDownCount(Long count) {
        appDownCount = count;
    }

    public void setFileSize(Long size) {
        fileSize = size;
    }

    public void setGameId(Long id) {
        gameId = id;
    }

    public void setGameName(String name) {
        gameName = name;
    }

    public void setIconUrl(String url) {
        iconUrl = url;
    }

    @Override
    public int describeContents() {
        // No fields hold file descriptors, so no special content flags are reported.
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes, so reordering either side shifts every
     * later value. For example, a null gameId is one 0 byte, so the next read is iconUrl's string
     * with no long in between.
     */
    public ResultGameBean(Parcel parcel) {
        if (parcel.readByte() == 0) {
            gameId = null;
        } else {
            gameId = parcel.readLong();
        }
        iconUrl = parcel.readString();
        gameName = parcel.readString();
        if (parcel.readByte() == 0) {
            fileSize = null;
        } else {
            fileSize = parcel.readLong();
        }
        if (parcel.readByte() == 0) {
            appDownCount = null;
        } else {
            appDownCount = parcel.readLong();
        }
    }

    public static final Parcelable.Creator<ResultGameBean> CREATOR = new Parcelable.Creator<ResultGameBean>() {
        @Override
        public ResultGameBean createFromParcel(Parcel parcel) {
            return new ResultGameBean(parcel);
        }

        @Override
        public ResultGameBean[] newArray(int i) {
            // Allocates an array of the requested length with every slot null.
            return new ResultGameBean[i];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (gameId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(gameId.longValue());
        }
        parcel.writeString(iconUrl);
        parcel.writeString(gameName);
        if (fileSize == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(fileSize.longValue());
        }
        if (appDownCount == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(appDownCount.longValue());
        }
    }
}
