/*
 * Registers the toutiao network with the host ad framework. init configures the vf SDK once, hands
 * the same context to the funnel, tracker and cache helpers, and starts a background stats
 * request. The get methods then build a new ad object with its own native loader per request. The
 * context is held only through a weak reference, so once it is collected every get method returns
 * null.
 */
package ad.toutiao.banner;

import android.content.Context;

import com.bykv.vk.openvk.TTVfConfig;
import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.meta.android.jerry.protocol.InitCallback;
import com.meta.android.jerry.protocol.Wrapper;
import com.meta.android.jerry.protocol.ad.AdInfo;
import com.meta.android.jerry.protocol.ad.BannerAd;
import com.meta.android.jerry.protocol.ad.NativeAd;
import com.meta.android.jerry.protocol.ad.SplashAd;
import com.meta.android.jerry.protocol.ad.VideoAd;
import com.meta.android.sdk.common.log.LoggerHelper;
import com.meta.android.sdk.common.util.AsyncTaskUtil;

import ad.toutiao.videocache.VideoCacheManager;
import stats.funnel.FunnelStats;
import stats.token.StatsRequests;
import stats.tracker.DistributionTracker;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ToutiaoWrapper implements Wrapper {

    public static final String logTag = "\u7e9e";

    /**
     * Weak so the wrapper does not keep the init context alive; null before init, which makes
     * every get method return null.
     */
    public WeakReference<Context> contextRef;

    public TTVfManager vfManager;

    /**
     * Turns true at the end of the first init and is never reset.
     */
    public AtomicBoolean initialized = new AtomicBoolean(false);

    @Override
    public String id() {
        return "toutiao";
    }

    /**
     * Only the first call configures anything; the callback is told true on every call, repeats
     * included, whatever the SDK init did.
     */
    @Override
    public void init(Context context, String unitId, InitCallback callback) {
        if (!initialized.get()) {
            contextRef = new WeakReference<>(context);
            TTVfConfig config = new TTVfConfig.Builder()
                    .appId(unitId)
                    .useTextureView(false)
                    .appName(context.getPackageName())
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(false)
                    .debug(false)
                    .directDownloadNetworkType(4, 5, 3)
                    .supportMultiProcess(false)
                    .build();
            // The manager returned here creates the native loader for every ad built by the get
            // methods.
            vfManager = TTVfSdk.init(context, config);
            FunnelStats.getInstance().init(context);
            DistributionTracker.getInstance().setContext(context);
            VideoCacheManager.getInstance().setContext(context);
            // The stats request runs off the calling thread; only when it returns true are the
            // open-distribution report and the cache upload started, and initialized is set
            // without waiting for it.
            AsyncTaskUtil.executeParallel(new Runnable() {
                @Override
                public void run() {
                    if (StatsRequests.reportOpenHackTT(context)) {
                        LoggerHelper.getInstance().d(logTag, "openHackTT");
                        DistributionTracker.getInstance().reportOpenDist();
                        VideoCacheManager.getInstance().openUpload();
                    }
                }
            });
            initialized.set(true);
        }
        if (null != callback) {
            callback.onInitFinished(true);
        }
    }

    @Override
    public boolean isInited() {
        return initialized.get();
    }

    @Override
    public void setCurrentContext(Context context) {
        // The reference is created but not stored.
        new WeakReference<>(context);
    }

    /**
     * Each request gets its own native loader from the live context; the banner, full video and
     * reward getters repeat this pattern.
     */
    @Override
    public SplashAd getSplashAd(AdInfo adInfo) {
        if (null != contextRef && null != contextRef.get()) {
            TTVfNative vfNative = vfManager.createVfNative(contextRef.get());
            return new TouTiaoSplashAd(adInfo, vfNative);
        }
        return null;
    }

    @Override
    public BannerAd getBannerAd(AdInfo adInfo) {
        if (null != contextRef && null != contextRef.get()) {
            TTVfNative vfNative = vfManager.createVfNative(contextRef.get());
            return new TouTiaoBannerAd(adInfo, vfNative);
        }
        return null;
    }

    @Override
    public VideoAd getVideoAd(AdInfo adInfo) {
        if (null != contextRef && null != contextRef.get()) {
            TTVfNative vfNative = vfManager.createVfNative(contextRef.get());
            return new TouTiaoFullVideoAd(adInfo, vfNative);
        }
        return null;
    }

    /**
     * Returns the rewarded adapter whose load and show flow runs through RewardAd.
     */
    @Override
    public VideoAd getRewardAd(AdInfo adInfo) {
        if (null != contextRef && null != contextRef.get()) {
            TTVfNative vfNative = vfManager.createVfNative(contextRef.get());
            return new RewardAd(adInfo, vfNative);
        }
        return null;
    }

    /**
     * Native ads are not offered by this wrapper; it always returns null.
     */
    @Override
    public NativeAd getNativeAd(AdInfo adInfo) {
        return null;
    }
}
