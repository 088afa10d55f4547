/*
 * Serializable holder for one device blacklist record. It ties a device brand and game id to app
 * and system versions, each kept as a display string, an int version code and an int symbol. Every
 * field is public and is also exposed through a plain getter and setter. Nothing here validates or
 * compares the values.
 */
package com.meta.box.classify.classify.bean;

import java.io.Serializable;

/**
 * 机型黑名单
 */
public class BlackPhone implements Serializable {
    /**
     * The trailing comments give the key name each field matches.
     */
    public String id;                      //      "id"
    public String deviceBrand;             //      "deviceBrand"
    public String gameId;                  //      "gameId"
    public String appVersionForShow;       //      "appVersionForShow"
    /**
     * Stored exactly as given; this class assigns no meaning to the symbol values.
     */
    public int appSymbol;                  //      "appSymbol"
    public int appVersionCode;             //      "appVersionCode"
    public String systemVersionForShow;    //      "systemVersionForShow"
    public int systemSymbol;               //      "systemSymbol"
    public int systemVersionCode;          //      "systemVersionCode"

    /**
     * The no-arg constructor leaves strings null and ints 0, so a record can be filled in field by
     * field.
     */
    public BlackPhone() {
    }

    public int getAppSymbol() {
        return appSymbol;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionForShow() {
        return appVersionForShow;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getGameId() {
        return gameId;
    }

    public String getId() {
        return id;
    }

    public int getSystemSymbol() {
        return systemSymbol;
    }

    public int getSystemVersionCode() {
        return systemVersionCode;
    }

    public String getSystemVersionForShow() {
        return systemVersionForShow;
    }

    public void setAppSymbol(int appSymbol) {
        this.appSymbol = appSymbol;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionForShow(String appVersionForShow) {
        this.appVersionForShow = appVersionForShow;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSystemSymbol(int systemSymbol) {
        this.systemSymbol = systemSymbol;
    }

    public void setSystemVersionCode(int systemVersionCode) {
        this.systemVersionCode = systemVersionCode;
    }

    public void setSystemVersionForShow(String systemVersionForShow) {
        this.systemVersionForShow = systemVersionForShow;
    }
}
