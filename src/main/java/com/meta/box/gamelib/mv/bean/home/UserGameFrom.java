package com.meta.box.gamelib.mv.bean.home;

/**
 * 游戏调起渠道来源
 */
public class UserGameFrom {
    /**
     * 游戏库
     */
    public static final String USED_LIBRARY = "library";
    /**
     * 茶馆
     */
    public static final String USED_TEAROOM = "tearoom";
    /**
     * 搓搓乐
     */
    public static final String USED_SCRATCHER = "scratcher";
    /**
     * 分发
     */
    public static final String USED_DISTRIBUDE = "distribude";
    /**
     * 悬浮球
     */
    public static final String USED_FLOATBALL = "floatball";
}
