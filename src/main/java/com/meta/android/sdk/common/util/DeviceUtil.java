package com.meta.android.sdk.common.util;

import android.content.Context;
import android.os.Build;

/**
 * 设备信息工具类
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * The app's stable device id (com.meta.common.utils.DeviceUtil.getOnlyYou), so the SDK and the
     * app report the same one.
     */
    public static String getOnlyId(Context context) {
        return com.meta.common.utils.DeviceUtil.INSTANCE.getOnlyYou();
    }

    /**
     * The app's IMEI (com.meta.common.utils.DeviceUtil.getImei): empty when the app may not read it.
     */
    public static String getImei(Context context) {
        return com.meta.common.utils.DeviceUtil.INSTANCE.getImei();
    }

    /**
     * The app's ANDROID_ID (com.meta.common.utils.DeviceUtil.getANDROID_ID), read anew each time.
     */
    public static String getAndroidId(Context context, boolean useCache) {
        return com.meta.common.utils.DeviceUtil.INSTANCE.getANDROID_ID();
    }

    /**
     * The OAID is handed out only by the device makers' MSA service, which this app does not
     * bundle, so there is none to read: always null.
     */
    public static String getOaid(Context context) {
        return null;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceProduct() {
        return Build.PRODUCT;
    }

    public static String getDeviceModel() {
        return com.meta.common.utils.DeviceUtil.getPhoneModel();
    }

    public static String getDeviceSystemVersion() {
        return com.meta.common.utils.DeviceUtil.INSTANCE.getOsVersion();
    }
}
