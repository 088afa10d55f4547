/*
 * Carries the metadata of one mod as a serializable bean: app and mod version numbers, a
 * timestamp, name, URL, local path, signature and a list of delegate entries. Fields are public as
 * well as exposed through plain getters and setters, so both routes read and write the same state.
 */
package com.meta.modfunc.bean;

import java.io.Serializable;
import java.util.List;

public class ModBean implements Serializable {

    /**
     * Fixed so Java serialization accepts copies serialized earlier; changing it makes those fail
     * to deserialize.
     */
    public static final long serialVersionUID = 7681397222686407844L;
    public int appVersion;
    public int modVersion;
    public long timestamp;
    public String modName;
    public String modUrl;
    public String modPath;
    public String modSig;
    /**
     * Left null until assigned, since nothing in this class creates the list.
     */
    public List<ModBeanDelegates> delegates;

    public int getAppVersion() {
        return appVersion;
    }

    public List<ModBeanDelegates> getDelegates() {
        return delegates;
    }

    public String getModName() {
        return modName;
    }

    public String getModPath() {
        return modPath;
    }

    public String getModSig() {
        return modSig;
    }

    public String getModUrl() {
        return modUrl;
    }

    public int getModVersion() {
        return modVersion;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setDelegates(List<ModBeanDelegates> delegates) {
        this.delegates = delegates;
    }

    public void setModName(String modName) {
        this.modName = modName;
    }

    public void setModPath(String modPath) {
        this.modPath = modPath;
    }

    public void setModSig(String modSig) {
        this.modSig = modSig;
    }

    public void setModUrl(String modUrl) {
        this.modUrl = modUrl;
    }

    public void setModVersion(int modVersion) {
        this.modVersion = modVersion;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
