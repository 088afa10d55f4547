/*
 * Extends AppInfo with the game centre fields and keeps the Parcelable contract across both
 * classes. The Parcel constructor calls AppInfo's first, and writeToParcel calls super first, so
 * AppInfo's data always leads the Parcel and this class's fields follow it. Field types must match
 * on both sides. checkVersion is the one nullable number, sent through writeValue so that null
 * survives.
 */
package com.meta.pojos;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * A game as the game centre knows it: the AppInfo record plus the server's game id, counts, play
 * history and the per-ABI download urls. Passed to the detail page as a Parcelable under
 * "key_app_info"; AppInfo's fields travel first, then this class's in writeToParcel order.
 * localGame is a public field so Kotlin can write {@code info.localGame = true} while reading
 * {@code info.isLocalGame}.
 */
public class TorteRioInfo extends AppInfo {

    /**
     * Has its own CREATOR so that unparcelling yields a TorteRioInfo with every subclass field
     * rather than a bare AppInfo; createFromParcel goes through this class's Parcel constructor.
     */
    public static final Parcelable.Creator<TorteRioInfo> CREATOR = new Parcelable.Creator<TorteRioInfo>() {
        @Override
        public TorteRioInfo createFromParcel(Parcel in) {
            return new TorteRioInfo(in);
        }

        @Override
        public TorteRioInfo[] newArray(int size) {
            return new TorteRioInfo[size];
        }
    };

    private long gid;
    private String versionName;
    private String tag;
    private String descs;
    /**
     * May be null; writeStringArray and createStringArray keep null distinct from an empty array.
     */
    private String[] imgUrls;
    private long appDownCount;
    private long realAppDownCount;
    /**
     * Last play time, in milliseconds.
     */
    private long updateTime;
    /**
     * Total play time, in milliseconds.
     */
    private long playTime;
    /**
     * Of these three flags only isAPK has a setter; within this class isVirtual and isPreDownload
     * are filled only by the Parcel constructor.
     */
    private boolean isAPK;
    private boolean isVirtual;
    private boolean isPreDownload;
    public boolean localGame;
    private int installEnvStatus;
    /**
     * Position of the item in the list it was clicked in; set at click time.
     */
    private int position;
    /**
     * Paired values for 32-bit and 64-bit builds, here and in the two apk urls. They have only
     * getters, so in this class only the Parcel constructor sets them.
     */
    private String na32;
    private String na64;
    private String apkUrl32;
    private String apkUrl64;
    private boolean hasOuterChain;
    /**
     * Encoded outer-chain download link, decoded by the download module.
     */
    private String iconHeadTag;
    private String shareUserUuid;
    /**
     * Version the cached cdn url belongs to; null when the server sent none.
     */
    private Long checkVersion;
    private String centralDirectorySHA1;
    /**
     * "notUpdate" when the installed game need not be updated.
     */
    private String regenerationMode;

    public TorteRioInfo() {
    }

    /**
     * super(in) must come first because writeToParcel writes AppInfo's fields before these. Each
     * read below takes the next value with the same type and order as its write.
     */
    protected TorteRioInfo(Parcel in) {
        super(in);
        gid = in.readLong();
        versionName = in.readString();
        tag = in.readString();
        descs = in.readString();
        imgUrls = in.createStringArray();
        appDownCount = in.readLong();
        realAppDownCount = in.readLong();
        updateTime = in.readLong();
        playTime = in.readLong();
        // A non-zero byte reads as true; the writer sends 1 or 0.
        isAPK = in.readByte() != 0;
        isVirtual = in.readByte() != 0;
        isPreDownload = in.readByte() != 0;
        localGame = in.readByte() != 0;
        installEnvStatus = in.readInt();
        position = in.readInt();
        na32 = in.readString();
        na64 = in.readString();
        apkUrl32 = in.readString();
        apkUrl64 = in.readString();
        hasOuterChain = in.readByte() != 0;
        iconHeadTag = in.readString();
        shareUserUuid = in.readString();
        // readValue returns the boxed value, or null, as writeValue tagged it. The cast to Long
        // holds because only a Long or null is ever written for this field.
        checkVersion = (Long) in.readValue(Long.class.getClassLoader());
        centralDirectorySHA1 = in.readString();
        regenerationMode = in.readString();
    }

    /**
     * Writes AppInfo's fields, then this class's in exactly the order the Parcel constructor
     * reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Dropping this call would make the reader's super(in) consume this class's gid and
        // strings as AppInfo fields.
        super.writeToParcel(dest, flags);
        dest.writeLong(gid);
        dest.writeString(versionName);
        dest.writeString(tag);
        dest.writeString(descs);
        dest.writeStringArray(imgUrls);
        dest.writeLong(appDownCount);
        dest.writeLong(realAppDownCount);
        dest.writeLong(updateTime);
        dest.writeLong(playTime);
        dest.writeByte((byte) (isAPK ? 1 : 0));
        dest.writeByte((byte) (isVirtual ? 1 : 0));
        dest.writeByte((byte) (isPreDownload ? 1 : 0));
        dest.writeByte((byte) (localGame ? 1 : 0));
        dest.writeInt(installEnvStatus);
        dest.writeInt(position);
        dest.writeString(na32);
        dest.writeString(na64);
        dest.writeString(apkUrl32);
        dest.writeString(apkUrl64);
        dest.writeByte((byte) (hasOuterChain ? 1 : 0));
        dest.writeString(iconHeadTag);
        dest.writeString(shareUserUuid);
        // Unlike writeLong, writeValue records a type tag before the number and a null tag for
        // null, so an absent checkVersion comes back as null rather than 0.
        dest.writeValue(checkVersion);
        dest.writeString(centralDirectorySHA1);
        dest.writeString(regenerationMode);
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDescs() {
        return descs;
    }

    public String[] getImgUrls() {
        return imgUrls;
    }

    /**
     * As varargs, setImgUrls() with no arguments stores an empty array. Passing an array stores
     * that same array object, so later changes to it show through getImgUrls.
     */
    public void setImgUrls(String... imgUrls) {
        this.imgUrls = imgUrls;
    }

    public long getAppDownCount() {
        return appDownCount;
    }

    public void setAppDownCount(long appDownCount) {
        this.appDownCount = appDownCount;
    }

    public long getRealAppDownCount() {
        return realAppDownCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public boolean isAPK() {
        return isAPK;
    }

    public void setAPK(boolean isAPK) {
        this.isAPK = isAPK;
    }

    public boolean isVirtual() {
        return isVirtual;
    }

    public boolean isPreDownload() {
        return isPreDownload;
    }

    public boolean isLocalGame() {
        return localGame;
    }

    public void setLocalGame(boolean localGame) {
        this.localGame = localGame;
    }

    public int getInstallEnvStatus() {
        return installEnvStatus;
    }

    public void setInstallEnvStatus(int installEnvStatus) {
        this.installEnvStatus = installEnvStatus;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getNa32() {
        return na32;
    }

    public String getNa64() {
        return na64;
    }

    public String getApkUrl32() {
        return apkUrl32;
    }

    public String getApkUrl64() {
        return apkUrl64;
    }

    public boolean getHasOuterChain() {
        return hasOuterChain;
    }

    public String getIconHeadTag() {
        return iconHeadTag;
    }

    public String getShareUserUuid() {
        return shareUserUuid;
    }

    /**
     * May return null; unboxing the result into a long without a check throws
     * NullPointerException.
     */
    public Long getCheckVersion() {
        return checkVersion;
    }

    public String getCentralDirectorySHA1() {
        return centralDirectorySHA1;
    }

    public void setCentralDirectorySHA1(String centralDirectorySHA1) {
        this.centralDirectorySHA1 = centralDirectorySHA1;
    }

    /**
     * May be null; only the exact string "notUpdate" carries the meaning noted on the field.
     */
    public String getRegenerationMode() {
        return regenerationMode;
    }

    public void setRegenerationMode(String regenerationMode) {
        this.regenerationMode = regenerationMode;
    }
}
