package com.meta.android.sdk.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备信息工具类
 */
public final class DeviceUtil {

    private static final String SP_NAME = "meta_sdk_device";
    private static final String KEY_ONLY_ID = "only_id";

    private static volatile String androidId;

    private DeviceUtil() {
    }

    /**
     * A stable id for this install: a UUID made from ANDROID_ID, or a random one when ANDROID_ID is
     * empty. It is stored on first use, so later calls return the same value.
     */
    public static String getOnlyId(Context context) {
        String onlyId = SharedPrefUtil.getString(context, SP_NAME, KEY_ONLY_ID, null);
        if (!StringUtil.isEmpty(onlyId)) {
            return onlyId;
        }
        String id = getAndroidId(context, true);
        onlyId = StringUtil.isEmpty(id) ? UUID.randomUUID().toString() : UUID.nameUUIDFromBytes(id.getBytes()).toString();
        SharedPrefUtil.saveString(context, SP_NAME, KEY_ONLY_ID, onlyId);
        return onlyId;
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
