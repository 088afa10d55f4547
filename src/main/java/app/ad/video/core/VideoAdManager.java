/*
 * Keeps per-package ad state and runs the prepare, configure, preload and show steps for video
 * ads. prepareVideoAd records the requested placement and starts a config sync in a background
 * task. ConfigSyncer then calls applyConfig, which stores the config, groups its ad units by type,
 * registers the prepared placement's units under the app gid, records that gid and triggers a
 * preload. showVideoAd needs the recorded gid: it loads ads for it and shows the first one, racing
 * the load against a two-second main-thread timeout.
 */
package app.ad.video.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import game.feedback.tracking.TrackerFactory;
import ad.config.AdUnit;
import app.deploy.model.AppDeploy;
import game.feedback.tracking.ViewParams.ViewParamsBuilder;

import com.meta.android.jerry.protocol.ad.IVideoAd;
import com.meta.android.sdk.common.log.LoggerHelper;
import com.meta.android.sdk.common.util.AsyncTaskUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频广告管理类
 * <p>
 * - 维护广告配置
 * - 维护用户预拉取的挡位
 * - 维护用户所属gid
 * - 实现视频广告的预拉取逻辑
 * - 实现视频广告的展示逻辑
 */
public final class VideoAdManager {

    public static final String TAG = "a";

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Last config applied per package; written only by applyConfig and read by isReady and
     * verifyAppPkg.
     */
    public Map<String, AppDeploy> appConfigs = Collections.synchronizedMap(new HashMap<>());
    /**
     * 应用包名 - 广告位位置 - 广告Json
     */
    public Map<String, Map<Integer, Set<AdUnit>>> adSetsByPlacement = Collections.synchronizedMap(new HashMap<>());
    /**
     * 预加载map key appPkg；value 广告位位置
     */
    public Map<String, Integer> preparedIds = Collections.synchronizedMap(new HashMap<>());
    /**
     * 已加载map key appPkg；value gid
     */
    public Map<String, Integer> loadedIds = Collections.synchronizedMap(new HashMap<>());

    public VideoAdManager() {
    }

    public static VideoAdManager getInstance() {
        return ManagerHolder.getInstance();
    }

    public static String getTag() {
        return TAG;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static class ManagerHolder {
        public static final VideoAdManager instance = new VideoAdManager();

        public static VideoAdManager getInstance() {
            return instance;
        }
    }

    /**
     * 广告展示逻辑
     *
     * @param adListener 广告展示观察者
     */
    public void showVideoAd(Activity activity, String appPkg, IVideoAd.VideoAdListener adListener) {
        Integer gid = loadedIds.get(appPkg);
        if (gid != null) {
            // The wrapper arms a 2000 ms timeout now; whichever of the load result or the timeout
            // comes first is the only one passed on.
            TrackerFactory.getSink().getVideoAdLoader()
                    .loadAds(new ViewParamsBuilder(gid).build(),
                            new LoadListenerWrapper(new IVideoAd.IVideoAdLoadListener() {
                                @Override
                                public void onAdReceived(List<IVideoAd> ads) {
                                    // Only the first ad of a non-empty list is shown; an empty or
                                    // null list, or a null first ad, is reported as not ready.
                                    if (ads != null && ads.size() > 0) {
                                        IVideoAd ad = ads.get(0);
                                        if (ad != null) {
                                            ad.showAd(activity, adListener);
                                            return;
                                        }
                                    }
                                    if (adListener != null) {
                                        adListener.onShowError("ad not ready");
                                    }
                                }

                                @Override
                                public void onAdLoadFailed(String errorMsg) {
                                    if (adListener != null) {
                                        adListener.onShowError("ad not ready");
                                    }
                                }
                            }, adListener, 2000L));
        } else {
            if (adListener != null) {
                adListener.onShowError("ad not ready");
            }
        }
    }

    /**
     * 广告预同步逻辑
     *
     * @param appPkg 游戏包名
     * @param placeId 展示位id
     */
    public void prepareVideoAd(String appPkg, int placeId) {
        LoggerHelper.getInstance().d(TAG, "prepare", appPkg, placeId);
        // Recorded before the task is started, so applyConfig can read it when the sync finishes;
        // a later call for the same package overwrites it.
        preparedIds.put(appPkg, placeId);
        AsyncTaskUtil.executeParallel(new Runnable() {
            @Override
            public void run() {
                // Captures the host package so fetchConfig can send it as channelPkg; the network
                // sync runs inside this task rather than in the caller.
                AppPkgInfo.initAppPackage(TrackerFactory.getSink().getContext());
                ConfigSyncer.getInstance().syncConfig(appPkg);
            }
        });

    }

    /**
     * 拉取广告
     *
     * @param appPackage 应用包名
     * @param placeId 应用gid
     */
    public final void preloadAd(String appPackage, Integer placeId) {
        LoggerHelper.getInstance().d(TAG, "preload", appPackage, placeId);
        // Asks the sink's loader to fetch ads for the gid ahead of showVideoAd; skipped for a null
        // package or id.
        if (appPackage != null && placeId != null) {
            TrackerFactory.getSink().getVideoAdLoader()
                    .onResult(new ViewParamsBuilder(placeId).build());
        }
    }

    /**
     * 应用最新的广告配置
     *
     * @param appPkg    应用包名
     * @param newConfig 广告配置信息包
     */
    public synchronized void applyConfig(String appPkg, AppDeploy newConfig) {
        LoggerHelper.getInstance().d(TAG, "notifyAppDeploy", appPkg, newConfig);
        // Configs with null or empty items are ignored, leaving earlier state for the package in
        // place.
        if (newConfig != null && newConfig.getItems() != null && !newConfig.getItems().isEmpty()) {
            appConfigs.put(appPkg, newConfig);
            // 整理广告配置
            for (AdUnit config : newConfig.getItems()) {
                // Nothing clears earlier groups, so re-applying a config adds to the sets left by
                // previous calls, and the HashSet drops units equal to ones already present.
                Map<Integer, Set<AdUnit>> adsTemp = adSetsByPlacement.get(appPkg);
                if (adsTemp == null) {
                    adsTemp = new HashMap<>();
                    adSetsByPlacement.put(appPkg, adsTemp);
                }
                // Groups by getType: items of types 1, 1 and 2 give a type-1 set with two units
                // and a type-2 set with one, unless the two type-1 units are equal.
                Set<AdUnit> ads = adsTemp.get(config.getType());
                if (ads == null) {
                    ads = new HashSet<>();
                    adsTemp.put(config.getType(), ads);
                }
                ads.add(config);
            }

            if (adSetsByPlacement.get(appPkg) != null) {
                // Picks the group whose type matches the prepared placement; if none was prepared
                // or no unit has that type, ads may be null.
                Set<AdUnit> ads = adSetsByPlacement.get(appPkg).get(preparedIds.get(appPkg));
                // Must be non-null for the intValue call below; configs arriving through
                // ConfigSyncer have passed isValidConfig, which checks it.
                Integer appGid = newConfig.getAppGid();
                // 注册广告配置
                TrackerFactory.getSink().initLegacy(appGid.intValue(), ads);
                // Together with the appConfigs entry above, this entry makes isReady true and lets
                // showVideoAd load ads.
                loadedIds.put(appPkg, appGid);

                // 预拉取广告
                preloadAd(appPkg, appGid);
            }
        }
    }

    /**
     * 是否已经就绪
     *
     * @return true表示准备就绪
     */
    public boolean isReady(String appPkg) {
        return appConfigs.containsKey(appPkg) && loadedIds.containsKey(appPkg);
    }

    /**
     * 校验appkey
     *
     * @return true表示校验通过
     */
    public boolean verifyAppPkg(String appPkg, String appKey) {
        LoggerHelper.getInstance().d(TAG, "verify", appPkg, appKey);
        AppDeploy appDeploy = appConfigs.get(appPkg);
        return appDeploy != null && appKey != null && appKey.equals(appDeploy.getAppKey());
    }

    /**
     * Timeout side of the load race: it reports "ad load timeout" to the show listener unless a
     * load callback claimed done first.
     */
    public static final class TimeoutTask implements Runnable {
        public IVideoAd.VideoAdListener listener;

        /**
         * Shared claim flag; getAndSet(true) lets only one of the timeout and the two load
         * callbacks proceed.
         */
        public final AtomicBoolean done = new AtomicBoolean(false);

        public TimeoutTask(IVideoAd.VideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            if (done.getAndSet(true)) {
                return;
            }
            LoggerHelper.getInstance().d(getTag(), "showVideoAd timeout");
            if (listener != null) {
                listener.onShowError("ad load timeout");
            }
        }
    }

    /**
     * Wraps a load listener with a timeout armed at construction, so each instance guards a single
     * load request.
     */
    public static class LoadListenerWrapper implements IVideoAd.IVideoAdLoadListener {

        public IVideoAd.IVideoAdLoadListener delegate;

        public TimeoutTask timeoutTask;

        public LoadListenerWrapper(IVideoAd.IVideoAdLoadListener delegate,
                                   IVideoAd.VideoAdListener timeoutListener, long timeoutMs) {
            this.delegate = delegate;
            this.timeoutTask = new TimeoutTask(timeoutListener);
            getMainHandler().postDelayed(timeoutTask, timeoutMs);
        }

        @Override
        public void onAdLoadFailed(String errorMsg) {
            LoggerHelper.getInstance().d(getTag(), "onAdLoadFailed", errorMsg);
            // Removing the pending timeout is not enough on its own, because it may already have
            // run, so the done flag still decides who reports.
            getMainHandler().removeCallbacks(timeoutTask);
            if (timeoutTask.done.getAndSet(true)) {
                return;
            }
            if (delegate != null) {
                delegate.onAdLoadFailed(errorMsg);
            }
        }

        @Override
        public void onAdReceived(List<IVideoAd> ads) {
            LoggerHelper.getInstance().d(getTag(), "onAdReceived", ads);
            getMainHandler().removeCallbacks(timeoutTask);
            if (timeoutTask.done.getAndSet(true)) {
                return;
            }
            if (delegate != null) {
                delegate.onAdReceived(ads);
            }
        }
    }

}
