package com.meta.android.sdk.common.util;

import android.content.Context;

import com.meta.config.LibBuildConfig;

/**
 * The app's own version, as the build gives it (LibBuildConfig); context is kept for callers.
 */
public final class PackageUtil {

    private PackageUtil() {
    }

    public static long getAppVersionCode(Context context) {
        return LibBuildConfig.META_VERSION_CODE;
    }

    public static String getAppVersionName(Context context) {
        return LibBuildConfig.META_VERSION_NAME;
    }
}
