/*
 * Carries one app's metadata (package, paths, URLs, sizes, flags and a status bit field) across
 * Android component or process boundaries as a Parcelable. A Parcel is read positionally, so
 * writeToParcel and readFromParcel must list the same fields in the same order with matching
 * types. CREATOR rebuilds instances through the Parcel constructor, which delegates to
 * readFromParcel. from copies another instance field by field, including icon and notCopyApk,
 * which are never written to a parcel, so an unparcelled copy keeps their defaults of null and
 * false.
 */
package com.meta.pojos;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {

    /**
     * Android's Parcelable mechanism requires this static field named CREATOR to unmarshal
     * instances; newArray only allocates a null-filled array of the requested size.
     */
    public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
    public Drawable icon = null;
    public String packageName = "";
    public String path = "";
    /**
     * Defaults to true, unlike the other boolean flags, so a new instance starts with this flag
     * set.
     */
    public boolean fastOpen = true;
    public boolean hasAPK = false;
    public String iconUrl = "";
    public String apkUrl = "";
    public String na = "";
    public long caFileSize = 0;
    public String ca = "";
    public int minUnpackVersion = 0;
    /**
     * Kept as a CharSequence but parcelled as a String through toString, so any text styling is
     * lost across a parcel, and a null name makes writeToParcel throw a NullPointerException.
     */
    public CharSequence name = "";
    public int cloneCount = 0;
    public String imageUrl = "";
    public String description = "";
    public double averageRating = 0.0d;
    public boolean notCopyApk = false;
    public boolean only64Bit = false;
    public boolean forceSkipLocalInstall = false;
    public boolean noApkStreaming = false;
    public String cdnUrl = "";
    /**
     * Bit field queried by is(); the value 0 means no bit is set.
     */
    public int status = 0;
    public long apkSize = 0;
    public long needToDownloadSize = -1;

    public AppInfo() {
    }

    /**
     * Used by CREATOR; fills the fields from the parcel in the order writeToParcel wrote them.
     */
    public AppInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Overwrites every field with the value from other; object fields such as icon and name are
     * copied as references, so both instances share them, and a null other throws a
     * NullPointerException.
     */
    public void from(AppInfo other) {
        this.icon = other.icon;
        this.packageName = other.packageName;
        this.path = other.path;
        this.fastOpen = other.fastOpen;
        this.hasAPK = other.hasAPK;
        this.iconUrl = other.iconUrl;
        this.apkUrl = other.apkUrl;
        this.na = other.na;
        this.name = other.name;
        this.cloneCount = other.cloneCount;
        this.imageUrl = other.imageUrl;
        this.description = other.description;
        this.averageRating = other.averageRating;
        this.notCopyApk = other.notCopyApk;
        this.noApkStreaming = other.noApkStreaming;
        this.only64Bit = other.only64Bit;
        this.status = other.status;
        this.apkSize = other.apkSize;
        this.needToDownloadSize = other.needToDownloadSize;
        this.forceSkipLocalInstall = other.forceSkipLocalInstall;
        this.cdnUrl = other.cdnUrl;
        this.caFileSize = other.caFileSize;
        this.ca = other.ca;
        this.minUnpackVersion = other.minUnpackVersion;
    }

    public String getAppName() {
        // String.valueOf turns a null name into the text "null" instead of throwing.
        return String.valueOf(name);
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * A kind of 0 asks whether status has no bits set; any other kind is a mask that matches when
     * it shares at least one bit with status. Example: with status 6 (binary 110), is(2) is true,
     * is(1) is false, and is(0) is false.
     */
    public boolean is(int kind) {
        if (kind == 0) {
            return status == 0 ? true : false;
        }
        return (status & kind) != 0;
    }

    /**
     * Reading must mirror writeToParcel exactly; adding, removing or reordering a field on only
     * one side shifts every later read onto the wrong data.
     */
    public void readFromParcel(Parcel in) {
        this.packageName = in.readString();
        this.path = in.readString();
        // Each boolean travels as one byte, and any nonzero byte reads back as true.
        this.fastOpen = in.readByte() != 0;
        this.hasAPK = in.readByte() != 0;
        this.iconUrl = in.readString();
        this.apkUrl = in.readString();
        this.na = in.readString();
        this.name = in.readString();
        this.cloneCount = in.readInt();
        this.imageUrl = in.readString();
        this.description = in.readString();
        this.cdnUrl = in.readString();
        this.averageRating = in.readDouble();
        this.status = in.readInt();
        this.apkSize = in.readLong();
        this.needToDownloadSize = in.readLong();
        this.noApkStreaming = in.readByte() != 0;
        this.only64Bit = in.readByte() != 0;
        this.forceSkipLocalInstall = in.readByte() != 0;
        this.caFileSize = in.readLong();
        this.ca = in.readString();
        this.minUnpackVersion = in.readInt();
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.path);
        dest.writeByte((byte) (this.fastOpen ? 1 : 0));
        dest.writeByte((byte) (this.hasAPK ? 1 : 0));
        dest.writeString(this.iconUrl);
        dest.writeString(this.apkUrl);
        dest.writeString(this.na);
        dest.writeString(this.name.toString());
        dest.writeInt(this.cloneCount);
        dest.writeString(this.imageUrl);
        dest.writeString(this.description);
        dest.writeString(this.cdnUrl);
        dest.writeDouble(this.averageRating);
        dest.writeInt(this.status);
        dest.writeLong(this.apkSize);
        dest.writeLong(this.needToDownloadSize);
        dest.writeByte((byte) (this.noApkStreaming ? 1 : 0));
        dest.writeByte((byte) (this.only64Bit ? 1 : 0));
        dest.writeByte((byte) (this.forceSkipLocalInstall ? 1 : 0));
        dest.writeLong(this.caFileSize);
        dest.writeString(this.ca);
        dest.writeInt(this.minUnpackVersion);
    }
}
