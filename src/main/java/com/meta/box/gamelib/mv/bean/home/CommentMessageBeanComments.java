/*
 * Holds one comment entry with its author, content, score, timestamps and links, mostly as
 * Strings, plus an int id and a display line limit. Most field names start with a capital letter
 * while the setter parameters are lower case, which lets the setters assign without this. Score,
 * Timestamp and VersionCode stay Strings, so any numeric use must parse them.
 */
package com.meta.box.gamelib.mv.bean.home;

public class CommentMessageBeanComments {
    public String Content;
    public String DownloadTime;
    public int id;
    public String NickName;
    public String PackageName;
    public String ParentUrl;
    public String Portrait;
    public String Score;
    public String Timestamp;
    public String Url;
    public String VersionCode;
    //这个属性默认为2
    public int maxLine=2;

    public String getContent() {
        return Content;
    }

    public String getDownloadTime() {
        return DownloadTime;
    }

    public int getId() {
        return id;
    }

    public int getMaxLine() {
        return maxLine;
    }

    public String getNickName() {
        return NickName;
    }

    public String getPackageName() {
        return PackageName;
    }

    public String getParentUrl() {
        return ParentUrl;
    }

    public String getPortrait() {
        return Portrait;
    }

    public String getScore() {
        return Score;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public String getUrl() {
        return Url;
    }

    public String getVersionCode() {
        return VersionCode;
    }

    public void setContent(String content) {
        // The parameter is lower case and the field is upper case, so no this is needed. Renaming
        // either one to match the other would turn this into a self-assignment that leaves the
        // field unchanged.
        Content = content;
    }

    public void setDownloadTime(String downloadTime) {
        DownloadTime = downloadTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public void setParentUrl(String parentUrl) {
        ParentUrl = parentUrl;
    }

    public void setPortrait(String portrait) {
        Portrait = portrait;
    }

    public void setScore(String score) {
        Score = score;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setVersionCode(String versionCode) {
        VersionCode = versionCode;
    }



}
