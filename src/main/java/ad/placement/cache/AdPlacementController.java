/*
 * Keeps a sorted pool of loaded ads for one placement and decides when the shared AdLoadStrategy
 * should start or stop loading more. Work arrives from callers (loadAd, fetchAds, preloadAds),
 * from load callbacks, from network and session events and from ad expiry, and most of it is
 * posted to one shared controller Handler. Each path ends in onStrategyModified, which works out
 * how many ads are still needed. The preload mode of the placement ("app", "session" or
 * "initiative") sets that count: free pool slots, or the pending count of waiting loaders plus a
 * caller-requested shortfall.
 */
package ad.placement.cache;

import android.os.Handler;

import com.meta.android.jerry.loader.AbstractAdLoader;
import com.meta.android.jerry.protocol.ad.BaseAd;
import com.meta.android.jerry.protocol.base.AdErrorBuilder;
import com.meta.android.sdk.common.log.LoggerHelper;
import com.meta.android.sdk.common.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ad.core.SdkContext;
import sdk.agent.ad.AdEventDispatcher;
import ad.config.AdPlacement;
import ad.config.GlobalParameter;
import ad.events.EventPayload;
import ad.events.EventListener;
import ad.events.GlobalNotificationCenter;
import app.ads.dispatch.AdControllerDispatcher;
import ad.loader.AdLoader;
import ads.preload.strategy.AdLoadStrategy;
import app.session.SessionState;
import app.threading.ThreadManager;
import app.common.util.ActivityUtil;

/**
 * 广告位管理器
 *
 */
public final class AdPlacementController implements AbstractAdLoader.LoadListener, NetworkChangeReceiver.Listener {

    public static final String TAG = "a";
    /**
     * Static, so every controller shares one Handler; it is filled lazily by getMainHandler from
     * ThreadManager.
     */
    public static Handler mainHandler;

    /**
     * Last seen network state; onNetworkChanged reloads only when the new reading differs from it.
     */
    public boolean networkAvailable;

    public interface AdCacheListener {
        public void onAdChanged(BaseAd ad);
    }

    public AdLoadStrategy adsLoadStrategy;
    public AdControllerDispatcher adPlacement;
    public AdPlacement adConfig;
    public final List<AdLoader> loaders = new ArrayList<AdLoader>();
    public final List<BaseAd> adCachePool = new ArrayList<BaseAd>();
    /**
     * Set by loadAd(null) and cleared by stopPreLoad; when false, loading continues only while
     * some loader is waiting.
     */
    public boolean autoReload;
    public GlobalParameter loadConfig;
    public boolean started = false;
    /**
     * Target pool size for "initiative" mode, set by preloadAds; lackInitiativeCount is how many
     * of those ads are still missing.
     */
    public int initiativeCount = 0;
    public int lackInitiativeCount = 0;
    public final List<AdCacheListener> observers = new ArrayList<AdCacheListener>();
    /**
     * Session start and end events are posted to the handler and recheck the preload mode, so a
     * "session" placement starts or stops loading.
     */
    public EventListener sessionObserver = new EventListener() {
        @Override
        public void onEvent(String event, EventPayload info) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    LoggerHelper.getInstance().d(TAG, "sessionNotificationObserver", "onReceive");
                    updatePreloadStrategy();
                }
            });
        }
    };

    public AdPlacementController(AdControllerDispatcher adControllerDispatcher, AdPlacement adPlacement, GlobalParameter adLoadSetting) {
        this.adPlacement = adControllerDispatcher;
        this.adConfig = adPlacement;
        this.loadConfig = adLoadSetting;
        initStrategy();
        // Only "app" and "session" placements follow network changes and start preloading at once;
        // an "initiative" placement waits for preloadAds.
        if (isPreloadable()) {
            NetworkChangeReceiver.getInstance().addListener(this);
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    updatePreloadStrategy();
                }
            });
        }
        LoggerHelper.getInstance().d(TAG, "create AdPlacementController",
                this, adControllerDispatcher, adPlacement, adLoadSetting);
    }

    @Override
    public void onNetworkChanged() {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The reading and the comparison run on the handler thread, so networkAvailable is
                // only touched there.
                if (started) return;
                final boolean isNetWorkAvailable = NetworkUtil.isNetworkAvailable(SdkContext.getInstance().getApplication());

                if (isNetWorkAvailable != networkAvailable) {
                    networkAvailable = isNetWorkAvailable;
                    updatePreloadStrategy();
                }
            }
        });
    }

    /**
     * Clearing autoReload does not by itself stop loading: loadRequiredAds still loads while
     * loaders are waiting and ads are needed.
     */
    public final void stopPreLoad() {
        LoggerHelper.getInstance().d(TAG, "stopPreLoad");
        autoReload = false;
        onStrategyModified();
    }

    public final void initStrategy() {
        getAdsLoadStrategy();
    }

    public final Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = ThreadManager.getInstance().getControllerHandler();
        }
        return mainHandler;
    }

    public int getCachePoolSize() {
        return adCachePool.size();
    }

    /**
     * Lazily builds the strategy once and wires this controller in as both its pool and its load
     * listener; later calls return the same instance.
     */
    public final AdLoadStrategy getAdsLoadStrategy() {
        if (adsLoadStrategy == null) {
            adsLoadStrategy = new AdLoadStrategy(adConfig);
            adsLoadStrategy.setPool(this);
            adsLoadStrategy.setStrategy(loadConfig);
            adsLoadStrategy.setListener(this);
        }
        LoggerHelper.getInstance().d(TAG, "getAdsLoadStrategy", adsLoadStrategy);
        return adsLoadStrategy;
    }

    /**
     * A null loader means "fill the pool on its own" and turns on autoReload; a non-null loader is
     * queued until its ads are delivered. The recount is posted, not run inline.
     */
    public void loadAd(final AdLoader adloader) {
        LoggerHelper.getInstance().d(TAG, "loadAd", adloader);
        try {
            if (adloader == null) {
                autoReload = true;
            } else {
                synchronized (loaders) {
                    loaders.add(adloader);
                }
            }
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onStrategyModified();
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public int getPos() {
        int pos = 0;
        if (adConfig != null) {
            pos = adConfig.getPos();
        }
        return pos;
    }

    /**
     * 从缓存池中取出最多adCount个未过期的广告
     */
    public List<BaseAd> fetchAds(int adCount, AdLoader adsLoader) {
        LoggerHelper.getInstance().d(TAG, "fetch", adCount, adsLoader);
        try {
            final List<BaseAd> ads = new ArrayList<BaseAd>();
            if (adCount < 1) {
                return ads;
            }
            synchronized (adCachePool) {
                for (Iterator<BaseAd> iterator = adCachePool.iterator(); iterator.hasNext(); ) {
                    final BaseAd ad = iterator.next();
                    if (!ad.isExpired()) {
                        if (adsLoader != null) {
                            // The loader is also handed each returned ad, in addition to the list.
                            adsLoader.addAd(ad);
                        }
                        ads.add(ad);
                    }
                    iterator.remove();
                    if (ads.size() == adCount) {
                        break;
                    }
                }
            }
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onStrategyModified();
                }
            });
            return ads;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }

    /**
     * 根据count预加载广告
     */
    public void preloadAds(final int count) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The mode check runs on the handler thread, so the pool size it reads is the one
                // at the time the task runs.
                if (adConfig != null && "initiative".equalsIgnoreCase(adConfig.getPreload())) {
                        /*
                        1、如果广告池的广告数量不小于count，不再继续请求，不更改initiativeCount的数量
                        2、如果count大于广告池，更新count并更新需要加载的数量（此处广告加载为异步加载）
                        */
                    if (count > adCachePool.size()) {
                        initiativeCount = count;
                        // Example: count 5 with 2 ads pooled gives initiativeCount 5 and
                        // lackInitiativeCount 3.
                        lackInitiativeCount = initiativeCount - adCachePool.size();
                        loadAd(null);
                    } else
                        LoggerHelper.getInstance().d(TAG, "enough ads in ads pool");
                } else
                    LoggerHelper.getInstance().d(TAG, "check your preload strategy, preload function is only available for initiative strategy");
            }
        });
    }

    @Override
    public void onLoadFailed(final AbstractAdLoader loader, AdErrorBuilder error) {
        LoggerHelper.getInstance().d(TAG, "onAdLoadFinished", loader, error);
        AdEventDispatcher.reportStatusError(adConfig.getAdLibType(), adConfig.getPos(), loaders.size());
        // The waiting loaders are only failed and dropped when the failure comes from this
        // controller's own strategy; failures from other loaders leave the queue alone.
        if (loader == getAdsLoadStrategy()) {
            synchronized (loaders) {
                Iterator<AdLoader> iterator = loaders.iterator();
                while (iterator.hasNext()) {
                    iterator.next().failLoad(error);
                    iterator.remove();
                }
            }
        }

        // In "initiative" mode a failure clears the target and shortfall, so preloadAds must be
        // called again to resume.
        if (adConfig != null && adConfig.getPreload() != null && adConfig.getPreload().equalsIgnoreCase("initiative"))
            resetInitiativeCount();
    }

    @Override
    public void onLoadSucceeded(AbstractAdLoader loader, List<BaseAd> ads) {
        LoggerHelper.getInstance().d(TAG, "onAdLoaded", loader, ads);
        addAds(ads);
        synchronized (loaders) {
            loaders.size();
            LoggerHelper.getInstance().d(TAG, "loaderSize", loaders.size(), "adSize", adCachePool.size());
            // Each waiting loader takes ads through receiveControlledAds; one that reports 0 is
            // removed from the queue. Nothing is handed out while the pool is empty.
            if (adCachePool.size() > 0) {
                Iterator<AdLoader> iterator = loaders.iterator();
                while (iterator.hasNext()) {
                    int sum = iterator.next().receiveControlledAds();
                    if (sum == 0) {
                        iterator.remove();
                    }
                }
            }
        }

        notifyObservers();

        // Once no loaders are waiting, the shortfall is rebuilt from the pool: a target of 5 with
        // 4 pooled leaves 1; a pool at or above the target leaves 0.
        if (adConfig != null && "initiative".equalsIgnoreCase(adConfig.getPreload())) {
            if (loaders.isEmpty()) {
                LoggerHelper.getInstance().d(TAG, "adSize", adCachePool.size(), "initiativeCount", initiativeCount);
                if (initiativeCount > adCachePool.size())
                    lackInitiativeCount = initiativeCount - adCachePool.size();
                else
                    lackInitiativeCount = 0;
            }
        }

        LoggerHelper.getInstance().d(TAG, "currentCachePool", adCachePool.size());

        onStrategyModified();
    }

    public void addAds(List<BaseAd> ads) {
        synchronized (adCachePool) {
            addAdsToSource(adCachePool, ads);
        }
    }

    /**
     * Adds ads not already present and then re-sorts the whole list, so duplicates are skipped and
     * order always follows the comparator below. One listener instance is shared by all ads added
     * in the same call.
     */
    public final void addAdsToSource(List<BaseAd> subPool, List<BaseAd> ads) {
        final BaseAd.BaseAdListener adListener = new BaseAd.BaseAdListener() {
            @Override
            public void onAdWillExpired(BaseAd ad) {

            }

            @Override
            public void onAdExpired(final BaseAd ad) {
                if (ad != null) {
                    LoggerHelper.getInstance().d(TAG, "onAdExpired", ad.getAdInfo().getProvider(), ad.getAdInfo().getUnitId());
                } else {
                    LoggerHelper.getInstance().d(TAG, "onAdExpired null");
                }
                // Removal, release, the recount and the expiry event all run on the handler
                // thread, in that order; the recount is posted once more, so it runs after this
                // task finishes.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (adCachePool) {
                            if (ad != null) {
                                adCachePool.remove(ad);
                                ad.release();
                            }
                        }

                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                onStrategyModified();
                            }
                        });

                        AdEventDispatcher.dispatchAdEvent(ad, adPlacement.getDispatchId());
                    }
                });
            }
        };

        LoggerHelper.getInstance().d(TAG, "addAdToSource", subPool.size());
        for (int i = 0; i < ads.size(); i++) {
            final BaseAd baseAd = ads.get(i);
            if (!subPool.contains(baseAd)) {
                subPool.add(baseAd);
                LoggerHelper.getInstance().d(TAG, "addAd", baseAd.getAdInfo().getProvider(), baseAd.getAdInfo().getUnitId());
                // Ads whose load Activity is finishing or destroyed get no listener, so their
                // expiry is never reported to this pool.
                if (!ActivityUtil.isDestroyedOrFinishing(baseAd.getLoadActivity()))
                    baseAd.setBaseAdListener(adListener);
            }
        }
        Collections.sort(subPool, new Comparator<BaseAd>() {
            @Override
            public int compare(BaseAd ad1, BaseAd ad2) {
                // 价格优先策略
                if (ad1.getPrice() != ad2.getPrice()) {
                    // Higher price sorts first: compare(price 5, price 3) returns 3 - 5 = -2,
                    // placing the 5 ahead.
                    return ad2.getPrice() - ad1.getPrice();
                } else {
                    // 有效期优先策略
                    if (ad1.getExpireTime() != ad2.getExpireTime()) {
                        long sub = ad1.getExpireTime() - ad2.getExpireTime();
                        // At equal price the ad that expires sooner sorts first.
                        return sub > 0 ? 1 : -1;
                    } else {
                        // 相同策略
                        return 0;
                    }
                }
            }
        });
    }

    /**
     * A null placement is ignored entirely; a null load setting keeps the previous one. The
     * strategy is reset with the new values before the preload mode is rechecked.
     */
    public void updateConfig(AdPlacement adPlacement, GlobalParameter adLoadSetting) {
        LoggerHelper.getInstance().d(TAG, "updateConfig", adPlacement, adLoadSetting);

        if (adPlacement != null) {
            if (adLoadSetting != null)
                this.loadConfig = adLoadSetting;
            this.adConfig = adPlacement;
            if (adPlacement.getPreload() != null && adPlacement.getPreload().equalsIgnoreCase("initiative")) {
                resetInitiativeCount();
            }
            getAdsLoadStrategy().reset(adConfig, loadConfig);
            updatePreloadStrategy();
        }
    }

    /**
     * Unlike loadAd, the recount here runs on the caller's thread and is not posted.
     */
    public void cancelLoadAd(AdLoader loader) {
        LoggerHelper.getInstance().d(TAG, "cancelLoadAd", loader);
        synchronized (loaders) {
            loaders.remove(loader);
        }
        onStrategyModified();
    }

    public void updatePreloadStrategy() {
        LoggerHelper.getInstance().d(TAG, "updatePreloadStrategy");
        if (adConfig == null) {
            LoggerHelper.getInstance().d(TAG, "adPlacement null");
            return;
        }
        LoggerHelper.getInstance().d(TAG, "preload", adConfig.getPreload());
        if (adConfig.getPreload() == null) return;
        // Case-insensitive switch on the mode. A "session" placement registers for session events,
        // stops when no session has started, and otherwise falls through to the "app" path. The
        // event center receives the same listener every time this runs. Any other mode,
        // "initiative" included, does nothing here.
        switch (adConfig.getPreload().toLowerCase()) {
            case "session":
                GlobalNotificationCenter.addListener("com.jerry.session.start", sessionObserver);
                GlobalNotificationCenter.addListener("com.jerry.session.end", sessionObserver);
                if (!SessionState.isSessionStarted()) {
                    stopPreLoad();
                    break;
                }
                // 会话已开始时与app策略一样开始加载
            case "app":
                loadAd(null);
                break;
            default:
                break;
        }
    }

    public final void resetInitiativeCount() {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Clearing both counters before stopPreLoad makes the "initiative" branch of
                // loadRequiredAds compute only the waiting loaders' pending count.
                initiativeCount = 0;
                lackInitiativeCount = 0;
                stopPreLoad();
            }
        });
    }

    public final void notifyObservers() {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The snapshot lets listeners run without holding the lock; a HashSet merges
                // duplicate registrations and does not keep registration order. Each listener gets
                // null rather than a specific ad.
                Set<AdCacheListener> listeners;
                synchronized (observers) {
                    listeners = new HashSet<AdCacheListener>(observers);
                }
                for (AdCacheListener listener : listeners) {
                    listener.onAdChanged(null);
                }
            }
        });
    }

    /**
     * Computes how many ads are still needed and starts or stops the strategy. Example for "app"
     * with a cache pool of 3 and 1 ad held: 3 - 1 = 2. For "initiative" with loaders pending 2 and
     * 1 and a shortfall of 1: 2 + 1 + 1 = 4. A null or unknown mode leaves the count at 0, which
     * stops loading.
     */
    public final void loadRequiredAds() {
        LoggerHelper.getInstance().d(TAG, "loadStrategyModified");
        boolean shouldStop = true;
        int requiredCount = 0;

        if (adConfig != null && adConfig.getPreload() != null) {
            LoggerHelper.getInstance().d(TAG, "loadStrategyModified", adConfig.getPreload());
            switch (adConfig.getPreload().toLowerCase()) {
                case "session":
                case "app":
                    //需要加载广告的数量是缓存池的剩余空间
                    LoggerHelper.getInstance().d(TAG, "loadStrategyModified", "cachePool", adConfig.getCachePool(), "adSize", adCachePool.size());
                    // The result can be negative when the pool is over its size; that is treated
                    // as "nothing needed".
                    requiredCount = adConfig.getCachePool() - adCachePool.size();
                    break;
                case "initiative":
                    synchronized (loaders) {
                        LoggerHelper.getInstance().d(TAG, "loadStrategyModified", "loaderSize", loaders.size(), "lackInitiativeCount", lackInitiativeCount);
                        if (loaders.isEmpty())
                            requiredCount = lackInitiativeCount;
                        else {
                            //累加每个loader待加载的数量
                            for (AdLoader loader : loaders) {
                                if (loader != null) {
                                    LoggerHelper.getInstance().d(TAG, loader, loader.getPendingCount());
                                    requiredCount += loader.getPendingCount();
                                }
                            }
                            requiredCount += lackInitiativeCount;
                        }
                    }
                    break;
            }
        }
        LoggerHelper.getInstance().d(TAG, "needLoadCount", requiredCount, "autoReload", autoReload);
        // Since && binds tighter than ||, loading stops when nothing is needed, or when autoReload
        // is off and no loader is waiting.
        if (requiredCount <= 0 || !autoReload && loaders.size() == 0) {
            shouldStop = true;
        } else {
            shouldStop = false;
        }
        AdLoadStrategy adLoadStrategy = getAdsLoadStrategy();
        if (shouldStop)
            adLoadStrategy.stop();
        else
            adLoadStrategy.startLoad();
    }

    /**
     * Common entry point for every state change; each caller reaches the start/stop decision
     * through here.
     */
    public void onStrategyModified() {
        LoggerHelper.getInstance().d(TAG, "strategyModified");
        loadRequiredAds();
    }

    /**
     * Case-insensitive; a null preload value or a null placement gives false.
     */
    public final boolean isPreloadable() {
        return adConfig != null && (
                "app".equalsIgnoreCase(adConfig.getPreload()) ||
                        "session".equalsIgnoreCase(adConfig.getPreload()));
    }
}
