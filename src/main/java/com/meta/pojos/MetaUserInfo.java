/*
 * Carries one user's account record as getters and setters over private fields, plus the
 * Parcelable plumbing. CREATOR hands a Parcel to the protected constructor, which reads every
 * field back in the same order writeToParcel wrote it. A Parcel holds no field names, so the two
 * lists must stay aligned one for one, types included. A skipped or reordered field shifts every
 * later value. Booleans travel as single bytes, one for true and zero for false.
 */
package com.meta.pojos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in user, as the user-info API returns it and as MetaUserUtil stores it (Gson JSON in
 * MMKV). Passed between activities as a Parcelable. Numeric account values (userId, userGender,
 * userBalance, userGold) are kept as strings. guest is a public field so Kotlin can write
 * {@code info.guest = false} while reading {@code info.isGuest}.
 */
public class MetaUserInfo implements Parcelable {

    /**
     * Android looks this public static field up by name when it unparcels a MetaUserInfo, so it
     * must keep its name and stay public. createFromParcel builds through the Parcel constructor,
     * and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<MetaUserInfo> CREATOR = new Parcelable.Creator<MetaUserInfo>() {
        @Override
        public MetaUserInfo createFromParcel(Parcel in) {
            return new MetaUserInfo(in);
        }

        @Override
        public MetaUserInfo[] newArray(int size) {
            return new MetaUserInfo[size];
        }
    };

    /**
     * Any String field may be null, whether left unset by the no-argument constructor or
     * unparcelled as null; readString and writeString carry null through unchanged.
     */
    private String uuId;
    private String sessionId;
    private String token;
    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;
    private String signature;
    private String birth;
    /**
     * Plain ints start at 0 when never set, so a stored 0 cannot be told apart from an unset
     * value.
     */
    private int age;
    private String city;
    private String province;
    private String userBalance;
    private String userGold;
    private String cashMaxRecord;
    private int withdrawCashTimes;
    private String frontRealName;
    private String frontCardNo;
    private String phoneNumber;
    private String qqOpenId;
    private String weChatOpenId;
    private String wechatNickName;
    private String qqNickName;
    /**
     * The bind flags start false. Of these five only bindIdCard has a setter, so in this class the
     * other four change only through the Parcel constructor.
     */
    private boolean bindPhone;
    private boolean bindWinxin;
    private boolean bindQQ;
    private boolean bindAlipay;
    private boolean bindIdCard;
    public boolean guest;
    /**
     * "SUCCESS" when the server accepted the request.
     */
    private String returnType;
    private String returnMsg;
    /**
     * Days left before a destroyed account is gone, sent with returnMsg "Error_Destroyed".
     */
    private int leftDay;

    /**
     * Leaves all strings null, ints 0 and flags false; callers fill the object through the
     * setters.
     */
    public MetaUserInfo() {
    }

    /**
     * Reads in the exact sequence writeToParcel writes: 21 strings with age and withdrawCashTimes
     * at their declared places, then six flag bytes, then returnType, returnMsg and leftDay. A new
     * field needs a read here and a write there at the same position.
     */
    protected MetaUserInfo(Parcel in) {
        uuId = in.readString();
        sessionId = in.readString();
        token = in.readString();
        userId = in.readString();
        userName = in.readString();
        userIcon = in.readString();
        userGender = in.readString();
        signature = in.readString();
        birth = in.readString();
        age = in.readInt();
        city = in.readString();
        province = in.readString();
        userBalance = in.readString();
        userGold = in.readString();
        cashMaxRecord = in.readString();
        withdrawCashTimes = in.readInt();
        frontRealName = in.readString();
        frontCardNo = in.readString();
        phoneNumber = in.readString();
        qqOpenId = in.readString();
        weChatOpenId = in.readString();
        wechatNickName = in.readString();
        qqNickName = in.readString();
        // Any non-zero byte counts as true, so only 0 yields false; the writer always sends 1 or
        // 0.
        bindPhone = in.readByte() != 0;
        bindWinxin = in.readByte() != 0;
        bindQQ = in.readByte() != 0;
        bindAlipay = in.readByte() != 0;
        bindIdCard = in.readByte() != 0;
        guest = in.readByte() != 0;
        returnType = in.readString();
        returnMsg = in.readString();
        leftDay = in.readInt();
    }

    /**
     * Writes in exactly the order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor field for field. For example, moving writeInt(age)
        // after city would make the reader take age's int bytes as the city string and misread
        // everything after it.
        dest.writeString(uuId);
        dest.writeString(sessionId);
        dest.writeString(token);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userIcon);
        dest.writeString(userGender);
        dest.writeString(signature);
        dest.writeString(birth);
        dest.writeInt(age);
        dest.writeString(city);
        dest.writeString(province);
        dest.writeString(userBalance);
        dest.writeString(userGold);
        dest.writeString(cashMaxRecord);
        dest.writeInt(withdrawCashTimes);
        dest.writeString(frontRealName);
        dest.writeString(frontCardNo);
        dest.writeString(phoneNumber);
        dest.writeString(qqOpenId);
        dest.writeString(weChatOpenId);
        dest.writeString(wechatNickName);
        dest.writeString(qqNickName);
        // Each boolean goes out as one byte, 1 for true and 0 for false, which the != 0 test on
        // the read side turns back into the flag.
        dest.writeByte((byte) (bindPhone ? 1 : 0));
        dest.writeByte((byte) (bindWinxin ? 1 : 0));
        dest.writeByte((byte) (bindQQ ? 1 : 0));
        dest.writeByte((byte) (bindAlipay ? 1 : 0));
        dest.writeByte((byte) (bindIdCard ? 1 : 0));
        dest.writeByte((byte) (guest ? 1 : 0));
        dest.writeString(returnType);
        dest.writeString(returnMsg);
        dest.writeInt(leftDay);
    }

    /**
     * Returns 0 because the object holds no file descriptors, so no CONTENTS_FILE_DESCRIPTOR bit
     * applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getUserGold() {
        return userGold;
    }

    public void setUserGold(String userGold) {
        this.userGold = userGold;
    }

    public String getCashMaxRecord() {
        return cashMaxRecord;
    }

    public void setCashMaxRecord(String cashMaxRecord) {
        this.cashMaxRecord = cashMaxRecord;
    }

    /**
     * Like wechatNickName, qqNickName, returnType, returnMsg and leftDay, withdrawCashTimes has
     * only a getter, so within this class only the Parcel constructor sets it.
     */
    public int getWithdrawCashTimes() {
        return withdrawCashTimes;
    }

    public String getFrontRealName() {
        return frontRealName;
    }

    public void setFrontRealName(String frontRealName) {
        this.frontRealName = frontRealName;
    }

    public String getFrontCardNo() {
        return frontCardNo;
    }

    public void setFrontCardNo(String frontCardNo) {
        this.frontCardNo = frontCardNo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public String getWeChatOpenId() {
        return weChatOpenId;
    }

    public void setWeChatOpenId(String weChatOpenId) {
        this.weChatOpenId = weChatOpenId;
    }

    public String getWechatNickName() {
        return wechatNickName;
    }

    public String getQqNickName() {
        return qqNickName;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public boolean isBindWinxin() {
        return bindWinxin;
    }

    public boolean isBindQQ() {
        return bindQQ;
    }

    public boolean isBindAlipay() {
        return bindAlipay;
    }

    public boolean isBindIdCard() {
        return bindIdCard;
    }

    public void setBindIdCard(boolean bindIdCard) {
        this.bindIdCard = bindIdCard;
    }

    /**
     * Reads the public guest field directly, so a write to the field is seen here at once; there
     * is no setter.
     */
    public boolean isGuest() {
        return guest;
    }

    /**
     * May be null, so compare with "SUCCESS".equals(...) rather than calling equals on the
     * returned value.
     */
    public String getReturnType() {
        return returnType;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public int getLeftDay() {
        return leftDay;
    }
}
