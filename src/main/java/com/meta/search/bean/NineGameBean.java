/*
 * Plain holder of ten string fields with getters and setters. Unlike the other beans, it carries
 * no Gson annotations, so a Gson instance with default settings matches JSON keys to the field
 * names as written.
 */
package com.meta.search.bean;

/**
 * Has no equals or hashCode override, so two beans with the same gameid are still distinct objects
 * in sets and maps.
 */
public class NineGameBean {
    /**
     * Ids such as platformId, typeId and gameid are strings, so a numeric comparison needs a parse
     * that throws NumberFormatException on non-numeric text.
     */
    public String platformId;
    public String typeId;
    public String categoryName;
    public String name;
    public String nickName;
    public String image;
    public String detailUrl;
    public String gameid;
    public String downType;
    public String btnType;

    public String getBtnType() {
        return btnType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getDownType() {
        return downType;
    }

    public String getGameid() {
        return gameid;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setBtnType(String btnType) {
        this.btnType = btnType;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setDownType(String downType) {
        this.downType = downType;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
