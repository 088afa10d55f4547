package com.meta.android.sdk.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息工具类
 */
public final class DeviceUtil {

    private static volatile String androidId;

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
     * null when the app may not read it (READ_PHONE_STATE missing, or Android 10 and later).
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * @param useCache true returns the value read earlier in this process, if any; false always
     *                 reads Settings.Secure again.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context, boolean useCache) {
        if (useCache && androidId != null) {
            return androidId;
        }
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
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
        return Build.MODEL;
    }

    public static String getDeviceSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
