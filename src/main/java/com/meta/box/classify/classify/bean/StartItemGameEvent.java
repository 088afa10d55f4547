/*
 * Carries a game's package name and display name, plus an item position set separately through
 * setPos, which stays 0 until set. gameName has no setter, so it is fixed at construction.
 */
package com.meta.box.classify.classify.bean;

public class StartItemGameEvent {

    /*包名*/
    public String packageName;
    /*游戏名称*/
    public String gameName;
    /*第几个item*/
    public int pos;

    public StartItemGameEvent(String packageName, String gameName) {
        this.packageName = packageName;
        this.gameName = gameName;
    }

    public String getGameName() {
        return gameName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPos() {
        return pos;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
