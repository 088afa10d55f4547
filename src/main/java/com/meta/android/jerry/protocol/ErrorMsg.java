/*
 * Fixed English reason strings for ad failures. Changing a value changes the text seen by every
 * user of that constant.
 */
package com.meta.android.jerry.protocol;

public class ErrorMsg {
    /**
     * 无效广告类型
     */
    public static final String AD_TYPE_ERROR = "ad type error";
    /**
     * 广告未准备好
     */
    public static final String AD_NOT_READY = "ad not ready";
    /**
     * 广告未加载
     */
    public static final String AD_NOT_LOAD = "ad not load";
    /**
     * 广告加载超时
     */
    public static final String AD_LOAD_TIMEOUT = "ad load timeout";
    /**
     * 广告视频有问题
     */
    public static final String AD_VIDEO_ERROR = "ad video error";
    /**
     * app未注册
     */
    public static final String APP_NOT_CONFIGURED = "app not configured";

}
