/*
 * Reports the SDK version as fixed values: name "v0.0.1" and code 1.
 */
package com.meta.android.sdk.common;

/**
 * sdk版本信息帮助类
 **/
public class VersionHelper {

    /**
     * 获取sdk版本名
     */
    public static String getVersionName() {
        return "v0.0.1";
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        return 1;
    }
}
