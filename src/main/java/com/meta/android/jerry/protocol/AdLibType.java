/*
 * Integer codes 0 to 4 for ad library kinds, each paired with an upper-case string ending in LIB.
 * The codes are not the same as AdType's: banner is 4 here but 5 there.
 */
package com.meta.android.jerry.protocol;

/**
 广告平台类型
 */
public final class AdLibType {
    /**
     * 开屏
     */
    public static final int AD_LIB_TYPE_SPLASH = 0;
    /**
     * The string and int forms are separate constants, so renaming one does not change the other.
     */
    public static final String AD_LIB_TYPE_SPLASH_STR = "SPLASHLIB";
    /**
     * 视频
     */
    public static final int AD_LIB_TYPE_VIDEO = 1;
    public static final String AD_LIB_TYPE_VIDEO_STR = "VIDEOLIB";
    /**
     * 原生广告
     */
    public static final int AD_LIB_TYPE_NATIVE = 2;
    public static final String AD_LIB_TYPE_NATIVE_STR = "NATIVELIB";
    /**
     * 插屏广告
     */
    public static final int AD_LIB_TYPE_INTERSTITIAL = 3;
    public static final String AD_LIB_TYPE_INTERSTITIAL_STR = "INTERSTITIALLIB";
    /**
     * banner广告
     */
    public static final int AD_LIB_TYPE_BANNER = 4;
    public static final String AD_LIB_TYPE_BANNER_STR = "BANNERLIB";
}
