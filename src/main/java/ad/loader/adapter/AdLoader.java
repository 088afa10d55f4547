/*
 * Loads one ad for a single configured unit through a provider wrapper and reports the outcome to
 * a LoadListener. createAdapter builds the loader around a registered wrapper. loadAd arms a
 * timeout, then on the main thread either starts the request or first initialises the provider SDK
 * with up to three attempts. The request runs on a worker thread and takes a video or banner path
 * by unit type. Every outcome is posted back to the main thread, where the state leaves RUNNING,
 * the listener is told, and cancel() clears the timers and the listener, so later results find no
 * listener.
 */
package ad.loader.adapter;

import android.content.Context;
import android.util.Log;

import com.meta.android.jerry.manager.registry.WrapperRegistry;
import com.meta.android.jerry.protocol.InitCallback;
import com.meta.android.jerry.protocol.LoadCallback;
import com.meta.android.jerry.protocol.Wrapper;
import com.meta.android.jerry.protocol.ad.AdInfo;
import com.meta.android.jerry.protocol.ad.BannerAd;
import com.meta.android.jerry.protocol.ad.BaseAd;
import com.meta.android.jerry.protocol.ad.VideoAd;
import com.meta.android.jerry.protocol.base.AdErrorBuilder;
import com.meta.android.jerry.protocol.base.constants.AdError;
import com.meta.android.jerry.task2.AdTask;
import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.ArrayList;
import java.util.List;

import ad.core.SdkContext;
import ad.core.StringRecordSet;
import sdk.agent.ad.AdEventDispatcher;
import ad.config.AdProvider;
import ad.config.AdUnit;
import app.ads.reward.shift.RewardShifter;
import app.threading.ThreadManager;
import app.task.queue.RepeatTimer;

public final class AdLoader {

    private static final String TAG = "a";
    private final Wrapper wrapper;
    private final AdUnit adItem;
    private final AdProvider adProvider;

    /**
     * The lifecycle runs INIT, then RUNNING from loadAd, then SUCCESS, FAILED or CANCELED. Only
     * loadAd leaves INIT, and the result runnables and cancel() change the state only while it is
     * RUNNING.
     */
    private AdTask.TaskState state = AdTask.TaskState.INIT;
    /**
     * Set from the unit type in onLoad: 1 for types 1 and 4, and 4 for type 5. It is passed as the
     * load type when a timeout error event is dispatched.
     */
    private int loadType;
    /**
     * Set only when a video ad starts loading; the elapsed-time logs subtract it from the current
     * time.
     */
    long startTime;
    private long timeoutMillis = 60 * 1000;
    /**
     * timeoutTimer ends the load with a timeout error, and callbackTimer holds the posted result
     * delivery; cancel() stops and nulls both.
     */
    private RepeatTimer timeoutTimer;
    private RepeatTimer callbackTimer;
    /**
     * Cleared by cancel(), so any result arriving after the first delivery or after a cancel finds
     * it null.
     */
    private LoadListener listener;
    private boolean adLoaded;
    private final Context context;
   /**
    * Slot position copied onto the created ad and handed to RewardShifter.
    */
   private int pos;
    /**
     * The ad object created by the current load, set just before its request starts. It is null
     * until then, so a timeout that fires earlier dispatches no error event.
     */
    BaseAd currentAd;

    private AdLoader(AdUnit adItem, AdProvider adProvider, Wrapper wrapper, int pos) {
        // Application context, used for banner loads and for video ads that do not need an
        // activity context.
        this.context = SdkContext.getInstance().getApplication();
        this.adItem = adItem;
        this.adProvider = adProvider;
        this.wrapper = wrapper;
        this.pos = pos;
    }

    /**
     * Moves the request onto a worker thread. The catch only covers failures while posting the
     * task; exceptions thrown later inside onLoad on the worker thread are not caught here.
     */
    private void onLoadSafely() {
        LoggerHelper.getInstance().d(TAG, "onLoadSafely");
        try {
            ThreadManager.postToWork(new Runnable() {
                @Override
                public void run() {
                    onLoad();
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AdErrorBuilder errorBuilder = AdError.createCustomMsgError(
                    AdError.UNEXPECTED_EXCEPTION, "Unexpected exception " + Log.getStackTraceString(throwable));
            postLoadFailed(errorBuilder);
        }
    }

    private void onLoad() {
        int type = adItem.getType();
        LoggerHelper.getInstance().d(TAG, "onLoad", type);

        AdInfo adInfo = new AdInfo.Builder().setUnitId(adItem.getUnitId())
                .setProvider(adItem.getProvider())
                .setType(adItem.getType())
                .build();
        // Types 1 and 4 take the video path and type 5 the banner path; the other cases only set
        // loadType or log, and start no request.
        switch (type) {
            case 1:
            case 4:
                loadType = 1;
                loadVideo(adInfo, type);
                break;
            case 2:
                loadType = 2;
                break;
            case 3:
                loadType = 3;
                break;
            case 5:
                loadType = 4;
                loadBanner(adInfo);
                break;
            default:
                LoggerHelper.getInstance().d(TAG, "ads type error");
                break;
        }
    }


    /**
     * Starts a load; allowed once per loader. A call while a load is running is ignored and leaves
     * the running load alone; any other state but INIT fails with error 16. A timer fails the load
     * with error 17 after getTimeout() (60 *
     * 1000 = 60000 ms by default) unless cancel() runs first.
     */
    public void loadAd() {
        // The timeout timer is armed before the provider check, so SDK init retries and the load
        // itself are both bounded by it.
        LoggerHelper.getInstance().d(TAG, "loadAd", state);
        if (state != AdTask.TaskState.INIT) {
            if (state == AdTask.TaskState.RUNNING) {
                return;
            }
            postLoadFailed(AdError.createError(AdError.ADAPTER_ALREADY_LOADED));
            return;
        }
        state = AdTask.TaskState.RUNNING;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutTimer = new RepeatTimer();
        timeoutTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoggerHelper.getInstance().d(TAG, "load timeout", adItem.getProvider(), adItem.getUnitId());
                postLoadFailed(AdError.createError(AdError.ADAPTER_REQUEST_TIMEOUT));
                if (currentAd != null) {
                    AdEventDispatcher.dispatchAdLoadError(currentAd, 0, "load timeout", loadType);
                }
            }
        }, getTimeout());

        // The readiness check and SDK init run on the main thread. A provider counts as ready once
        // an earlier successful init recorded its name in StringRecordSet, so later loaders for
        // the same provider skip init.
        ThreadManager.runOnMain(new Runnable() {
            @Override
            public void run() {
                boolean providerReady = checkProviderReady(adProvider.getProvider());
                LoggerHelper.getInstance().d(TAG, "provider uninitialized", providerReady, adProvider.getProvider());
                if (providerReady) {
                    onLoadSafely();
                } else if (state != AdTask.TaskState.CANCELED) {
                    initSdk(3);
                }
            }
        });

    }


    public long getTimeout() {
        return timeoutMillis;
    }

    /**
     * Runs on the main thread via postLoadFailed. Any earlier callbackTimer is cancelled before a
     * new one is stored, so the field holds only the newest pending delivery.
     */
    private void onAdsLoadFailed(final AdErrorBuilder error) {
        LoggerHelper.getInstance().d(TAG, "doAdsLoadFailed", adItem.getProvider(), adItem.getUnitId(), error);
        if (callbackTimer != null) {
            callbackTimer.cancel();
        }
        callbackTimer = new RepeatTimer();
        callbackTimer.post(new Runnable() {
            @Override
            public void run() {
                // A failure after cancel() leaves CANCELED in place; the listener is already null
                // then, so nothing is reported.
                if (state == AdTask.TaskState.RUNNING) {
                    state = AdTask.TaskState.FAILED;
                }
                if (listener != null) {
                    listener.onLoadResult(AdLoader.this, null, error);
                    LoggerHelper.getInstance().d(TAG, "loading failed time", (System.currentTimeMillis() - startTime) + "ms", adItem.getProvider(), adItem.getUnitId());
                }
                // Stops the timeout, drops the listener and clears both timers; the state was
                // already moved out of RUNNING just above, so it stays as set.
                cancel();
            }
        });
    }

    /**
     * Success path on the main thread. With a listener present, a null or empty list still moves
     * the state to SUCCESS but calls no listener, and cancel() then drops the listener. For
     * example, a list of size 0 returns no result to the caller at all.
     */
    private void onAdsLoadFinished(final List<BaseAd> ads) {
        LoggerHelper.getInstance().d(TAG, "doAdsLoadFinished");
        if (callbackTimer != null) {
            callbackTimer.cancel();
        }
        callbackTimer = new RepeatTimer();
        callbackTimer.post(new Runnable() {
            @Override
            public void run() {
                if (state == AdTask.TaskState.RUNNING) {
                    state = AdTask.TaskState.SUCCESS;
                }
                int completeSize;
                if (listener != null) {
                    completeSize = ads == null ? 0 : ads.size();
                    if (ads != null && !ads.isEmpty()) {
                        adLoaded = true;
                        LoggerHelper.getInstance().d(TAG, "complete count", completeSize);
                        LoggerHelper.getInstance().d(TAG, "loading success time", (System.currentTimeMillis() - startTime) + "ms", adItem.getProvider(), adItem.getUnitId());
                        listener.onLoadResult(AdLoader.this, ads, null);
                    }
                } else {
                    LoggerHelper.getInstance().d(TAG, "adOnCompletionListener null");
                    if (ads != null) {
                        for (BaseAd baseAd : ads) {
                            if (baseAd != null) {
                                baseAd.release();
                            }
                        }
                    }
                }
                cancel();
            }
        });

    }


    /**
     * Can be called at any time and more than once. A second call finds both timers null and the
     * state no longer RUNNING, so it only clears the listener again.
     */
    public void cancel() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (callbackTimer != null) {
            callbackTimer.cancel();
            callbackTimer = null;
        }
        if (state == AdTask.TaskState.RUNNING) {
            state = AdTask.TaskState.CANCELED;
            LoggerHelper.getInstance().d(TAG, "cancel", adItem.getProvider(), adItem.getUnitId());
        }
        listener = null;
    }

    /**
     * Init attempts count down. initSdk(3) fails and schedules initSdk(2), which fails and
     * schedules initSdk(1); initSdk(0) does nothing. Three failed inits therefore leave the load
     * to end through the timeout. A success records the provider as ready and starts the load.
     */
    private void initSdk(final int retry) {
        if (retry > 0) {
            wrapper.setCurrentContext(SdkContext.getInstance().getContext());
            wrapper.init(SdkContext.getInstance().getApplication(), adProvider.getAppUniqueKey(), new InitCallback() {
                @Override
                public void onInitFinished(boolean isSuccess) {
                    LoggerHelper.getInstance().d(TAG, "onInitFinished", isSuccess, adProvider.getProvider());
                    if (isSuccess) {
                        StringRecordSet.getInstance().add(adProvider.getProvider());
                        onLoadSafely();
                    } else {
                        final int i = retry - 1;
                        ThreadManager.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                initSdk(i);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Sets position, price and expiry on the wrapper's banner and loads it with the application
     * context. A null banner from the wrapper fails the load at once.
     */
    private void loadBanner(final AdInfo info) {
        wrapper.setCurrentContext(SdkContext.getInstance().getContext());
        final BannerAd banner = wrapper.getBannerAd(info);
        if (banner != null) {
            currentAd = banner;
            banner.setPos(pos);
            banner.setPrice(adItem.getPrice()).setExpireTime(adProvider.getExpireTime());
            banner.loadAd(context, new LoadCallback() {

                @Override
                public void onLoadFail(String errorMsg) {
                    LoggerHelper.getInstance().d(TAG, "load ad failed",  info.getUnitId(), info.getProvider());
                    postLoadFailed(AdError.create3rdSDKError(adProvider.getProvider(), errorMsg));
                }

                @Override
                public void onLoadSuccess() {
                    LoggerHelper.getInstance().d(TAG, "on video cached",  info.getUnitId(), info.getProvider());
                    List<BaseAd> adList = new ArrayList<>();
                    adList.add(banner);
                    // The result is posted to the main thread, so the expiry countdown starts
                    // before the listener sees the ad.
                    postLoadFinished(adList);
                    banner.startExpireTime();
                    adLoaded = true;
                }

                @Override
                public void onLoadTimeout() {
                    LoggerHelper.getInstance().d(TAG, "load ad timeout",  info.getUnitId(), info.getProvider());
                    postLoadFailed(AdError.createError(AdError.ADAPTER_REQUEST_TIMEOUT));
                }
            }, AdEventDispatcher.getInstance().getListener());
        } else {
            postLoadFailed(AdError.create3rdSDKError(adProvider.getProvider(), "3rd construct ad error"));
        }
    }

    private void loadVideo(final AdInfo info, int type) {
        wrapper.setCurrentContext(SdkContext.getInstance().getContext());
        final VideoAd video;
        // type 1 is the rewarded video, the other video types use a plain video ad
        if (type == 1) {
            video = wrapper.getRewardAd(info);
        } else {
            video = wrapper.getVideoAd(info);
        }
        if (video != null) {
            currentAd = video;
            startTime = System.currentTimeMillis();
            LoggerHelper.getInstance().d(TAG, "load ad start", info.getUnitId(), info.getProvider());
            video.setPrice(adItem.getPrice()).setExpireTime(adProvider.getExpireTime()).setPos(pos);
            // Ads that need an activity get the SDK's current context; the others get the
            // application context.
            Context adContext = video.needActivityContext() ? SdkContext.getInstance().getContext() : context;
            video.loadAd(adContext, new LoadCallback() {

                @Override
                public void onLoadFail(String errorMsg) {
                    LoggerHelper.getInstance().d(TAG, "load ad failed",  info.getUnitId(), info.getProvider());
                    postLoadFailed(AdError.create3rdSDKError(adProvider.getProvider(), errorMsg));
                }

                @Override
                public void onLoadSuccess() {
                    LoggerHelper.getInstance().d(TAG, "on video cached",  info.getUnitId(), info.getProvider());
                    final List<BaseAd> adList = new ArrayList<>();
                    // On success the ad goes through RewardShifter with the slot position. The ad
                    // delivered is the one onComplete receives, while the expiry countdown is
                    // started on the originally loaded video.
                    RewardShifter.shift(pos, wrapper, video, new RewardShifter.ShiftCallback() {

                        @Override
                        public void onComplete(VideoAd result) {
                            adList.add(result);
                            postLoadFinished(adList);
                            video.startExpireTime();
                            adLoaded = true;
                        }
                    });
                }

                @Override
                public void onLoadTimeout() {
                    LoggerHelper.getInstance().d(TAG, "load ad timeout",  info.getUnitId(), info.getProvider());
                    postLoadFailed(AdError.createError(AdError.ADAPTER_REQUEST_TIMEOUT));
                }
            }, AdEventDispatcher.getInstance().getListener());
        } else {
            postLoadFailed(AdError.create3rdSDKError(adProvider.getProvider(), "3rd construct ad error"));
        }
    }

    /**
     * Every failure, the timeout included, goes through here, so result handling and state changes
     * run on the main thread.
     */
    private void postLoadFailed(final AdErrorBuilder error) {
        ThreadManager.runOnMain(new Runnable() {
            @Override
            public void run() {
                onAdsLoadFailed(error);
            }
        });
    }

    private void postLoadFinished(final List<BaseAd> ads) {
        ThreadManager.runOnMain(new Runnable() {
            @Override
            public void run() {
                onAdsLoadFinished(ads);
            }
        });
    }

    /** 内部的接口对象 */
    public interface LoadListener {

        /**
         * Called on the main thread with either a non-empty ad list and a null error, or a null
         * list and an error.
         */
        void onLoadResult(AdLoader loader, List<BaseAd> ad, AdErrorBuilder error);
    }

    /**
     * Must be set before the result is delivered. With no listener, a success releases its ads and
     * a failure is dropped.
     */
    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * A name lookup in the shared StringRecordSet, which successful initSdk calls fill.
     */
    private boolean checkProviderReady(String providerName) {
        return StringRecordSet.getInstance().contains(providerName);
    }

    /**
     * Returns null when the unit, its provider name, the provider config or a wrapper registered
     * under that provider name is missing. The caller must check for null before calling loadAd.
     */
    public static AdLoader createAdapter(AdUnit adItem, AdProvider adProvider, int pos) {
        LoggerHelper.getInstance().d(TAG, "createAdapter", adItem, adProvider, pos);
        if (adItem != null && adItem.getProvider() != null && adProvider != null) {
            if (WrapperRegistry.getWrapper(adItem.getProvider()) != null) {
                return new AdLoader(adItem, adProvider, WrapperRegistry.getWrapper(adItem.getProvider()), pos);
            }
        }
        LoggerHelper.getInstance().d(TAG, "construct adapter failed, parameter is null",
                "adItem is not null", adItem,
                "adProvider is not null", adProvider);
        if (adItem != null && adItem.getProvider() != null) {
            LoggerHelper.getInstance().d(TAG, "construct adapter failed, parameter is null",
                    "3rd wrapper is not null", WrapperRegistry.getWrapper(adItem.getProvider()));
        }

        return null;
    }
}
