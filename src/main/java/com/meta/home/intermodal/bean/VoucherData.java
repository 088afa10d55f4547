/*
 * Mutable record describing one voucher: identifiers, numeric amounts and counts, display strings,
 * a start and end time, and a jump link. Every field is public and also has a getter and setter
 * that read or write it directly, so callers may use either path with the same effect. Nothing is
 * validated, derived or copied here. Values arrive exactly as set, and toString renders every
 * field in declaration order for logging.
 */
package com.meta.home.intermodal.bean;

public class VoucherData {

    public String id;

    public String propId;

    /**
     * Each int field starts at 0 until set, so a stored 0 cannot be told apart from a value that
     * was never assigned.
     */
    public int voucherType;
    public int cut;
    public int total;
    public int value;
    public int payType;
    public int status;
    public String name;
    public String shortName;
    public String validity;
    /**
     * startTime and endTime are boxed Long, unlike the int fields, so they stay null until set.
     * Code that unboxes them into a long must check for null first or get a NullPointerException.
     */
    public Long startTime;
    public Long endTime;
    public String icon;
    public int num;
    public String packageName;
    public int gid;
    /**
     * limit is held as free text, while receiveLimit below is an int. Any parsing of limit happens
     * outside this class.
     */
    public String limit;
    //权重 优先级
    public int weight;
    //接收限制
    public int receiveLimit;
    public int totalNum;

    public int priceType;
    public int price;
    public String banner;
    public int obtainStatus;
    /**
     * Starts as false. Its getter follows the boolean bean convention isShowTitle rather than
     * getShowTitle, which matters to tools that map properties by accessor name.
     */
    public boolean showTitle;

    public String iconUrl;
    //跳转链接
    public String jumpUrl;

    public String getBanner() {
        return banner;
    }

    public int getCut() {
        return cut;
    }

    /**
     * Returns the stored object as is, null included. Assigning it to a primitive long unboxes it
     * and throws on null.
     */
    public Long getEndTime() {
        return endTime;
    }

    public int getGid() {
        return gid;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getLimit() {
        return limit;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getObtainStatus() {
        return obtainStatus;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPayType() {
        return payType;
    }

    public int getPrice() {
        return price;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getPropId() {
        return propId;
    }

    public int getReceiveLimit() {
        return receiveLimit;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * Same null behaviour as getEndTime: null comes back whenever no start time was set.
     */
    public Long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public String getValidity() {
        return validity;
    }

    public int getValue() {
        return value;
    }

    public int getVoucherType() {
        return voucherType;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Boolean accessor named with the is prefix, pairing with setShowTitle below.
     */
    public boolean isShowTitle() {
        return showTitle;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setCut(int cut) {
        this.cut = cut;
    }

    /**
     * Accepts null, which clears the end time back to its unset state.
     */
    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setObtainStatus(int obtainStatus) {
        this.obtainStatus = obtainStatus;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public void setReceiveLimit(int receiveLimit) {
        this.receiveLimit = receiveLimit;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Stores the value as given, null included. Its order relative to endTime is not checked here.
     */
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setVoucherType(int voucherType) {
        this.voucherType = voucherType;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null string still prints as the text
        // null inside them. Numbers, booleans and the boxed times print bare. For example, id "a1"
        // with no end time set yields id='a1' and endTime=null.
        return "VoucherData{" +
                "id='" + id + '\'' +
                ", propId='" + propId + '\'' +
                ", voucherType=" + voucherType +
                ", cut=" + cut +
                ", total=" + total +
                ", value=" + value +
                ", payType=" + payType +
                ", status=" + status +
                ", name='" + name + '\'' +
                ", shortName='" + shortName + '\'' +
                ", validity='" + validity + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", icon='" + icon + '\'' +
                ", num=" + num +
                ", packageName='" + packageName + '\'' +
                ", gid=" + gid +
                ", limit='" + limit + '\'' +
                ", weight=" + weight +
                ", receiveLimit=" + receiveLimit +
                ", totalNum=" + totalNum +
                ", priceType=" + priceType +
                ", price=" + price +
                ", banner='" + banner + '\'' +
                ", obtainStatus=" + obtainStatus +
                ", showTitle=" + showTitle +
                ", iconUrl='" + iconUrl + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                '}';
    }
}
