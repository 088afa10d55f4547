package app.ad.video2;

import android.app.Activity;

import app.ad.video.core.VideoAdManager;

import com.meta.android.jerry.protocol.ad.IVideoAd;

/**
 * 广告统一出口
 *
 */
public class VideoAdEntry {
    /**
     * 广告展示
     *
     * @param activity 页面activity
     * @param appPkg 应用包名
     * @param adListener 广告展示回调
     */
    public static void showVideoAd(Activity activity, String appPkg, IVideoAd.VideoAdListener adListener) {
        // Reports "ad not ready" to the listener unless a prepare call for this package has
        // already finished applying a config.
        VideoAdManager.getInstance().showVideoAd(activity, appPkg, adListener);
    }

    /**
     * 广告预加载
     *
     * @param appPkg 游戏包名
     * @param userStage 用户挡位
     */
    public static void prepare(String appPkg, int userStage) {
        // Returns at once. The config fetch runs in the background. userStage becomes the
        // placement key used to pick which ad units get registered.
        VideoAdManager.getInstance().prepareVideoAd(appPkg, userStage);
    }

    /**
     * 校验广告配置与gid是否就绪
     *
     * @param appPkg 游戏包名
     */
    public static boolean isReady(String appPkg) {
        return VideoAdManager.getInstance().isReady(appPkg);
    }

    /**
     * 校验应用身份
     *
     * @param appPkg 应用包名
     * @param appKey 应用appKey
     * @return true \ false
     */
    public static boolean verify(String appPkg, String appKey) {
        // Stays false until a config for the package has been applied.
        return VideoAdManager.getInstance().verifyAppPkg(appPkg, appKey);
    }
}
