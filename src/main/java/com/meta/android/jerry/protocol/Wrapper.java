package com.meta.android.jerry.protocol;

import android.content.Context;

import com.meta.android.jerry.protocol.ad.AdInfo;
import com.meta.android.jerry.protocol.ad.BannerAd;
import com.meta.android.jerry.protocol.ad.NativeAd;
import com.meta.android.jerry.protocol.ad.SplashAd;
import com.meta.android.jerry.protocol.ad.VideoAd;

/**
 * 不同厂商广告包装类接口. 增加厂商只需要实现该接口即可, 不用修改core代码; 只需要在manager的'static'内添加Wrapper即可 <br><br>
 *
 */
public interface Wrapper {
    /**
     * 初始化Wrapper
     *
     * @param context     {@link Context}
     * @param mediaId     媒体Id
     * @param initCallback {@link InitCallback}
     */
    void init(Context context, String mediaId, InitCallback initCallback);

    /**
     * 当前Wrapper是否初始化过
     *
     * @return true: 初始化过, false: 没有.
     */
    boolean isInited();

    /**
     * 返回Wrapper的唯一id
     */
    String id();

    /**
     * 获取开屏 {@link SplashAd}实例
     *
     * @param adInfo {@link AdInfo}
     * @return 广告实例
     */
    SplashAd getSplashAd(AdInfo adInfo);

    /**
     * 获取banner实例
     *
     * @param adInfo {@link AdInfo}
     * @return banner实例
     */
    BannerAd getBannerAd(AdInfo adInfo);


    /**
     * 获取激励广告 {@link VideoAd}实例
     *
     * @param adInfo {@link AdInfo}
     * @return 广告实例
     */
    VideoAd getRewardAd(AdInfo adInfo);

    /**
     * 获取视频广告 {@link VideoAd}实例
     *
     * @param adInfo {@link AdInfo}
     * @return 广告实例
     */
    VideoAd getVideoAd(AdInfo adInfo);

    /**
     * 获取原生广告 {@link NativeAd}实例
     *
     * @param adInfo {@link AdInfo}
     * @return 广告实例
     */
    NativeAd getNativeAd(AdInfo adInfo);

    /**
     * 设置当前运行环境信息
     */
    void setCurrentContext(Context context);
}
