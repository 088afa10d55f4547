/*
 * Adapts one rewarded video from the vf SDK to the host's VideoAd contract. loadAd builds a slot
 * and starts a single SDK load whose result arrives at the inner RewardVfListener. On success that
 * listener attaches interaction and download listeners, stores the video object, sets its loaded
 * flag and notifies the load callbacks and the event listener. showAd checks readiness, hands its
 * listener to the inner listener and posts the SDK show call to the main thread. Playback, click
 * and download callbacks fan out to the show listener, the event listener and once-per-video
 * funnel reports, all sharing loadTime and the parsed video parameters.
 */
package ad.toutiao.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.meta.android.jerry.protocol.ContextExtra;
import com.meta.android.jerry.protocol.LoadCallback;
import com.meta.android.jerry.protocol.ad.AdEventListener;
import com.meta.android.jerry.protocol.ad.AdInfo;
import com.meta.android.jerry.protocol.ad.IVideoAd;
import com.meta.android.jerry.protocol.ad.VideoAd;
import com.meta.android.jerry.wrapper.toutiao.extra.monitor.FunnelEvent;
import com.meta.android.sdk.common.log.LoggerHelper;

import ad.toutiao.videocache.VideoCacheManager;
import stats.funnel.FunnelStats;
import stats.tracker.DistributionTracker;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RewardAd extends VideoAd {

    public static final String logTag = "\u864b";

    /**
     * Supplied by the wrapper and used by the first loadAd call to request the ad with the slot
     * from buildSlot.
     */
    public TTVfNative vfNative;
    /**
     * Null until a non-null video arrives in onRdVideoVrLoad; showAd and isAdReady treat null as
     * not loaded.
     */
    public TTRdVideoObject rdVideoObject;

    /**
     * Created by the first loadAd call and never reset, so once it exists this instance will not
     * start another load.
     */
    public RewardVfListener rewardListener;

    /**
     * Optional host listener for lifecycle events; every call to it in this class passes 1 as its
     * last argument.
     */
    public AdEventListener eventListener;

    /**
     * Set by the first video-bar click, not by any reward callback; it limits the event listener's
     * onShowClick to once per instance.
     */
    public boolean rewarded;

    /**
     * Set as soon as the show call is posted, so a second showAd reports an error instead of
     * showing the same video again.
     */
    public boolean shown;

    public RewardAd(AdInfo adInfo, TTVfNative vfNative) {
        super(adInfo);
        this.vfNative = vfNative;
    }

    /**
     * showAd needs an Activity because the SDK show call takes one.
     */
    @Override
    public boolean needActivityContext() {
        return true;
    }

    /**
     * Readiness comes from the inner listener's loaded flag once a video object exists; with no
     * object it logs and returns false.
     */
    @Override
    public boolean isAdReady() {
        if (null != rdVideoObject) {
            return rewardListener.isLoaded();
        }
        LoggerHelper.getInstance().d(logTag, "isAdReady", "rewardAd or listener null");
        return false;
    }

    @Override
    public void loadAd(Context context, LoadCallback callback) {
        loadAd(context, callback, null);
    }

    /**
     * Only the first call on an instance does anything: it creates the listener, registers this
     * callback, keeps the event listener and starts the SDK load. Later calls return at once, and
     * their callback and listener are never registered or notified.
     */
    @Override
    public void loadAd(Context context, LoadCallback callback, AdEventListener listener) {
        if (null == rewardListener) {
            rewardListener = new RewardVfListener();
            rewardListener.addLoadCallback(callback);
            eventListener = listener;

            LoggerHelper.getInstance().d(logTag, "loadAd", adInfo.getProvider(), adInfo.getUnitId(), adInfo.getType());
            vfNative.loadRdVideoVr(buildSlot(), rewardListener);
            // onAdLoad is reported right after the request is issued, before any SDK result has
            // arrived.
            if (null != listener) {
                listener.onAdLoad(this, 1);
            }
        }
    }

    @Override
    public void showAd(Activity activity, IVideoAd.VideoAdListener videoAdListener) {
        showAd(activity, videoAdListener, null);
    }

    /**
     * Reports the show request, then picks one outcome: show the video, or report 'ad not load'
     * when nothing is loaded, 'ad not ready' when the loaded flag is false, or 'ad video error'
     * when this instance was already shown.
     */
    @Override
    public void showAd(final Activity activity, IVideoAd.VideoAdListener videoAdListener, ContextExtra contextExtra) {
        if (null != eventListener) {
            eventListener.onAppInvokeShow(this, 1);
        }
        if (null != rdVideoObject && null != rewardListener) {
            if (isAdReady()) {
                if (!shown) {
                    // The show listener and time are set before the SDK can call back, because the
                    // interaction listener reads both; loadTime here holds the show request time
                    // and goes into every funnel event.
                    rewardListener.setShowListener(videoAdListener);
                    rewardListener.setLoadTime(System.currentTimeMillis());
                    // Posting to mainHandler runs the SDK show on the main looper thread whatever
                    // thread showAd runs on; the call happens later, after shown is already true.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            rdVideoObject.showRdVideoVr(activity);
                        }
                    });
                    LoggerHelper.getInstance().d("IVideoAd", "showAd", adInfo.getProvider(), adInfo.getUnitId());
                    shown = true;
                } else {
                    if (null != videoAdListener) {
                        videoAdListener.onShowError("ad video error");
                    }
                }
            } else {
                if (null != videoAdListener) {
                    videoAdListener.onShowError("ad not ready");
                }
            }
        } else {
            if (null != videoAdListener) {
                videoAdListener.onShowError("ad not load");
            }
        }
    }

    /**
     * Bound to the main looper once when the class loads and shared by every instance.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives the SDK load result for its RewardAd and holds the state that the interaction and
     * download listeners read.
     */
    public class RewardVfListener implements TTVfNative.RdVideoVfListener {

        /**
         * A set, so the same callback registered twice is notified once; in this class only the
         * first loadAd adds to it.
         */
        public Set<LoadCallback> loadCallbacks = new HashSet<>();

        public boolean loaded = false;

        public IVideoAd.VideoAdListener showListener;

        /**
         * Set by showAd to the show request time and passed as the first extra of each funnel
         * event.
         */
        public long loadTime;

        public void addLoadCallback(LoadCallback callback) {
            loadCallbacks.add(callback);
        }

        public void setShowListener(IVideoAd.VideoAdListener listener) {
            showListener = listener;
        }

        public void setLoadTime(long loadTime) {
            this.loadTime = loadTime;
        }

        public boolean isLoaded() {
            return loaded;
        }

        /**
         * Notifies every load callback with the message and the event listener with code and
         * message; loaded stays false, and since rewardListener stays set, this instance cannot
         * start another load.
         */
        @Override
        public void onError(int i, String s) {
            LoggerHelper.getInstance().d(logTag, "onError", i, s);
            if (loadCallbacks.size() > 0) {
                for (LoadCallback loadCallback : loadCallbacks) {
                    loadCallback.onLoadFail(s);
                }
            }
            if (null != eventListener) {
                eventListener.onAdLoadError(RewardAd.this, i, s, 1);
            }
        }

        /**
         * Only logs and passes the unit id to the video cache manager; readiness is driven by
         * onRdVideoVrLoad, not by this callback.
         */
        @Override
        public void onRdVideoCached() {
            LoggerHelper.getInstance().d(logTag, "onRdVideoCached", adInfo.getProvider(), adInfo.getUnitId());
            VideoCacheManager.getInstance().captureRewardVideo(adInfo.getUnitId());
        }

        /**
         * A null video is ignored, so no load callback or event fires for it. For a real video,
         * parameters are parsed once and shared by all funnel reports, both listeners are
         * attached, and only then is the object stored and the flag set, so isAdReady cannot turn
         * true before the listeners exist.
         */
        @Override
        public void onRdVideoVrLoad(final TTRdVideoObject ttRdVideoObject) {
            LoggerHelper.getInstance().d(logTag, "onRdVideoVrLoad", ttRdVideoObject, adInfo.getProvider(), adInfo.getUnitId());
            if (ttRdVideoObject != null) {
                final Map params = DistributionTracker.getInstance().parseVideoObject(ttRdVideoObject);
                ttRdVideoObject.setRdVrInteractionListener(new TTRdVideoObject.RdVrInteractionListener() {
                    // Scoped to one loaded video, so funnel click and show events are reported at
                    // most once each while the UI callbacks fire every time.
                    private boolean clickedOnce;
                    private boolean shownOnce;

                    @Override
                    public void onVideoBarClick() {
                        LoggerHelper.getInstance().d(logTag, "onVideoBarClick");
                        if (null != showListener) {
                            showListener.onShowClick();
                        }
                        // The instance-wide rewarded flag limits this event to the first click
                        // across the whole RewardAd, while the show listener hears every click.
                        if (null != eventListener && !rewarded) {
                            rewarded = true;
                            eventListener.onShowClick(RewardAd.this, 1);
                        }
                        if (!clickedOnce) {
                            clickedOnce = true;
                            FunnelStats.getInstance().reportFunnelEvent(
                                    FunnelEvent.ON_CLICK.addExtras(
                                            loadTime,
                                            adInfo.getType(),
                                            ttRdVideoObject.getInteractionType(),
                                            ttRdVideoObject.getRdVideoVrType(),
                                            params));
                        }
                    }

                    @Override
                    public void onVideoError() {
                        LoggerHelper.getInstance().d(logTag, "onVideoError");
                        if (null != showListener) {
                            showListener.onShowError("ad video error");
                        }
                        if (null != eventListener) {
                            eventListener.onShowError(RewardAd.this, 0, "video error", 1);
                        }
                    }

                    @Override
                    public void onClose() {
                        LoggerHelper.getInstance().d(logTag, "onClose");
                        if (null != showListener) {
                            showListener.onShowClose();
                        }
                        if (null != eventListener) {
                            eventListener.onShowClose(RewardAd.this, 1);
                        }
                    }

                    @Override
                    public void onShow() {
                        LoggerHelper.getInstance().d(logTag, "onShow", adInfo.getProvider(), adInfo.getUnitId());
                        if (null != showListener) {
                            showListener.onShow();
                        }
                        if (null != eventListener) {
                            eventListener.onShow(RewardAd.this, 1);
                        }
                        if (!shownOnce) {
                            shownOnce = true;
                            FunnelStats.getInstance().reportFunnelEvent(
                                    FunnelEvent.ON_SHOW.addExtras(
                                            loadTime,
                                            adInfo.getType(),
                                            ttRdVideoObject.getInteractionType(),
                                            ttRdVideoObject.getRdVideoVrType(),
                                            params));
                        }
                    }

                    // Completion is what grants the reward here: both listeners get a reward
                    // notification, and the event listener then also gets completion, in that
                    // order.
                    @Override
                    public void onVideoComplete() {
                        LoggerHelper.getInstance().d(logTag, "onVideoComplete");
                        if (null != showListener) {
                            showListener.onShowReward();
                        }
                        if (null != eventListener) {
                            eventListener.onShowReward(RewardAd.this, 1);
                            eventListener.onShowComplete(RewardAd.this, 1);
                        }
                    }

                    // The verification result, amount and name are only logged; nothing is sent to
                    // either listener.
                    @Override
                    public void onRdVerify(boolean verify, int amount, String name) {
                        LoggerHelper.getInstance().d(logTag, "onRdVerify", verify, amount, name);
                    }

                    @Override
                    public void onSkippedVideo() {
                        LoggerHelper.getInstance().d(logTag, "onSkippedVideo");

                        if (null != showListener) {
                            showListener.onShowSkip();
                        }
                        if (null != eventListener) {
                            eventListener.onShowSkip(RewardAd.this, 1);
                        }
                    }
                });
                final TTRdVideoObject videoFinal = ttRdVideoObject;
                final Map paramsFinal = params;
                ttRdVideoObject.setDownloadListener(new TTAppDownloadListener() {
                    // Set by the first active-download callback and used as the start of the
                    // durations in the fail and finish reports.
                    private long downloadStartTime;

                    // Each flag limits its funnel event to one report per loaded video, even when
                    // the SDK repeats the callback.
                    private boolean activeTracked;
                    private boolean failTracked;
                    private boolean finishTracked;
                    private boolean installTracked;

                    @Override
                    public void onIdle() {
                        LoggerHelper.getInstance().d(logTag, "onIdle : " + adInfo.getUnitId());
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        LoggerHelper.getInstance().d(logTag, "onDownloadActive", totalBytes, currBytes, fileName, appName);
                        if (!activeTracked) {
                            activeTracked = true;
                            downloadStartTime = System.currentTimeMillis();
                            FunnelStats.getInstance().reportFunnelEvent(
                                    FunnelEvent.ON_DOWNLOAD_START.addExtras(
                                            loadTime,
                                            adInfo.getType(),
                                            videoFinal.getInteractionType(),
                                            videoFinal.getRdVideoVrType(),
                                            appName, fileName, totalBytes,
                                            paramsFinal));
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LoggerHelper.getInstance().d(logTag, "onDownloadPaused", totalBytes, currBytes, fileName, appName);
                    }

                    // Duration is now minus downloadStartTime; if no active callback came first,
                    // downloadStartTime is still 0, so the duration equals the current epoch time
                    // in milliseconds.
                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LoggerHelper.getInstance().d(logTag, "onDownloadFailed", totalBytes, currBytes, fileName, appName);
                        if (!failTracked) {
                            failTracked = true;
                            long currentTime = System.currentTimeMillis();
                            FunnelStats.getInstance().reportFunnelEvent(
                                    FunnelEvent.ON_DOWNLOAD_FAIL.addExtras(
                                            loadTime,
                                            adInfo.getType(),
                                            videoFinal.getInteractionType(),
                                            videoFinal.getRdVideoVrType(),
                                            appName, fileName, totalBytes, currentTime - downloadStartTime,
                                            paramsFinal));
                        }
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LoggerHelper.getInstance().d(logTag, "onDownloadFinished", totalBytes, fileName, appName);
                        if (!finishTracked) {
                            finishTracked = true;
                            long currentTime = System.currentTimeMillis();
                            FunnelStats.getInstance().reportFunnelEvent(
                                    FunnelEvent.ON_DOWNLOAD_FINISH.addExtras(
                                            loadTime,
                                            adInfo.getType(),
                                            videoFinal.getInteractionType(),
                                            videoFinal.getRdVideoVrType(),
                                            appName, fileName, totalBytes, currentTime - downloadStartTime,
                                            paramsFinal));
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LoggerHelper.getInstance().d(logTag, "onInstalled", fileName, appName);
                        if (!installTracked) {
                            installTracked = true;
                            FunnelStats.getInstance().reportFunnelEvent(
                                    FunnelEvent.ON_INSTALL.addExtras(
                                            loadTime,
                                            adInfo.getType(),
                                            videoFinal.getInteractionType(),
                                            videoFinal.getRdVideoVrType(),
                                            appName, fileName,
                                            paramsFinal));
                        }
                    }
                });
                // Stored only after both listeners are attached, then the loaded flag makes
                // isAdReady true.
                rdVideoObject = ttRdVideoObject;
                loaded = true;
                if (loadCallbacks.size() > 0) {
                    for (LoadCallback loadCallback : loadCallbacks) {
                        loadCallback.onLoadSuccess();
                    }
                }
                // The event listener hears load success and then cached, both immediately within
                // this callback.
                if (null != eventListener) {
                    eventListener.onAdLoadSuccess(RewardAd.this, 1);
                    eventListener.onAdCached(RewardAd.this, 1);
                }
            }
        }
    }

    /**
     * Asks for one ad for this unit with deep links enabled, a 1920 by 1080 image size, a reward
     * of 1000 named gold and orientation value 1.
     */
    public final VfSlot buildSlot() {
        VfSlot.Builder ttSlotBuilder = new VfSlot.Builder()
                .setCodeId(adInfo.getUnitId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1920, 1080)
                .setRewardName("gold")
                .setRewardAmount(1000)
                .setOrientation(1);
        // The three listed unit ids are built without an express view size; any other id gets 500
        // by 500 and a log line.
        if (adInfo.getUnitId().equals("UNIT_ID_PLACEHOLDER_1")
                || adInfo.getUnitId().equals("UNIT_ID_PLACEHOLDER_2")
                || adInfo.getUnitId().equals("UNIT_ID_PLACEHOLDER_3")) {
            // these units get no express view size
        } else {
            ttSlotBuilder.setExpressViewAcceptedSize(500, 500);
            LoggerHelper.getInstance().d(logTag, "new unit id", adInfo.getProvider(), adInfo.getUnitId(), adInfo.getType());
        }
        return ttSlotBuilder.build();
    }

}
