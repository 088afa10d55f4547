/*
 * Serializable record for one delegate: the class that implements it, the load mode string and the
 * package names it covers, with toString printing all three for logs.
 */
package com.meta.modfunc.bean;

import java.io.Serializable;
import java.util.HashSet;

public class ModBeanDelegates implements Serializable {
    /**
     * Pinned version identifier; altering it breaks deserialization of instances written before.
     */
    public static final long serialVersionUID = -194255443438267799L;
    public String loadType; // 代理的加载方式
    /**
     * A set, so repeated package names collapse to one entry; stays null unless set.
     */
    public HashSet<String> packageNames; //代理的包名
    public String delegateClassName; //代理的实现类

    public String getDelegateClassName() {
        return delegateClassName;
    }

    public String getLoadType() {
        return loadType;
    }

    public HashSet<String> getPackageNames() {
        return packageNames;
    }

    public void setDelegateClassName(String delegateClassName) {
        this.delegateClassName = delegateClassName;
    }

    public void setLoadType(String loadType) {
        this.loadType = loadType;
    }

    public void setPackageNames(HashSet<String> packageNames) {
        this.packageNames = packageNames;
    }

    @Override
    public String toString() {
        return "ModBeanDelegates{" +
                "loadType='" + loadType + '\'' +
                ", packageNames=" + packageNames +
                ", delegateClassName='" + delegateClassName + '\'' +
                '}';
    }
}
