/*
 * Holds a response with a numeric return code, a message and a list of entries, each describing
 * one downloadable app: name, CDN URL, file size, game id, icon, id, package name and weight.
 * Every field is public and also has a plain getter and setter, so code can read and write it
 * either way. @Keep on both the outer class and the nested class keeps their members from being
 * removed or renamed by code shrinking, which matters when members are looked up by name at
 * runtime.
 */
package com.meta.box.component.ad.predownload;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PreDownloadList {

    public int return_code;
    public String return_msg;
    /**
     * Stays null until set; getData returns it as it is, so callers must handle null as well as an
     * empty list.
     */
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public int getReturn_code() {
        return return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    @Keep
    public static class DataBean {

        public String appName;
        public String cdnUrl;
        /**
         * This is an int, so any size above Integer.MAX_VALUE cannot be stored here.
         */
        public int fileSize;
        public int gameId;
        public String icon;
        public int id;
        public String packageName;
        public int weight;

        public String getAppName() {
            return appName;
        }

        public String getCdnUrl() {
            return cdnUrl;
        }

        public int getFileSize() {
            return fileSize;
        }

        public int getGameId() {
            return gameId;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getWeight() {
            return weight;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setCdnUrl(String cdnUrl) {
            this.cdnUrl = cdnUrl;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }
}
