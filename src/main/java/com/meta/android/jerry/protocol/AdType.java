/*
 * Ad type codes with lower-case string names. The int values do not follow declaration order:
 * splash 0, reward 1, native 2, interstitial 3, full-screen video 4, banner 5. Reward and
 * full-screen video each have their own code.
 */
package com.meta.android.jerry.protocol;

/**
 * 支持的广告类型
 */
public final class AdType {
    public static final int TYPE_REWARD = 1;
    public static final String TYPE_REWARD_STR = "reward";
    public static final int TYPE_NATIVE = 2;
    public static final String TYPE_NATIVE_STR = "native";
    public static final int TYPE_SPLASH = 0;
    public static final String TYPE_SPLASH_STR = "splash";
    /**
     * 插屏
     */
    public static final int TYPE_INTERSTITIAL = 3;
    public static final String TYPE_INTERSTITIAL_STR = "interstitial";
    /**
     * 全屏视频
     */
    public static final int TYPE_FULL_SCREEN_VIDEO = 4;
    public static final String TYPE_FULL_SCREEN_VIDEO_STR = "fullScreenVideo";
    /**
     * banner
     */
    public static final int TYPE_BANNER = 5;
    public static final String TYPE_BANNER_STR = "banner";

}
