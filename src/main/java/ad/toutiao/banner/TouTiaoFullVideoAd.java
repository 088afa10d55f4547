/*
 * Wraps a full-screen video ad from the TTVfNative SDK in the VideoAd protocol. loadAd builds a
 * request slot and hands an inner FullVideoListener to the SDK. That listener receives either the
 * loaded TTFullVideoObject or an error, and passes the result to the stored load callbacks and the
 * optional AdEventListener. On success it attaches interaction and download listeners that relay
 * show, click, reward, skip and close events to the caller's VideoAdListener, and report each
 * funnel event at most once. showAd only works after that success; it posts the SDK show call to
 * the main thread and allows a single show per instance.
 */
package ad.toutiao.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTFullVideoObject;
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

public class TouTiaoFullVideoAd extends VideoAd {

    private static final String TAG = "\u9483";

    /**
     * Shared by all instances; it runs the SDK show call on the main thread, whatever thread
     * showAd is called from.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private TTVfNative vfNative;
    private TTFullVideoObject fullVideoObject;
    /**
     * Set when the first show is posted and never reset, so every later showAd call gets an error
     * instead of a second show.
     */
    private boolean hasShown;
    /**
     * Lives on the outer ad rather than the per-load listener, so eventListener.onShowClick fires
     * at most once per ad, while the caller's VideoAdListener hears every bar click.
     */
    private boolean clicked;
    /**
     * Optional and set only by the first loadAd call; every use below checks it for null.
     */
    AdEventListener eventListener;
    /**
     * Created by the first loadAd call; once it is non-null, further loadAd calls do nothing.
     */
    private FullVideoListener listener;

    public TouTiaoFullVideoAd(AdInfo adInfo, TTVfNative vfNative) {
        super(adInfo);
        this.vfNative = vfNative;
    }

    @Override
    public void loadAd(Context context, LoadCallback loadCallback) {
        // Delegates with no event listener, so only the load callback hears the outcome.
        loadAd(context, loadCallback, null);
    }

    @Override
    public void loadAd(Context context, LoadCallback loadCallback, AdEventListener eventListener) {
        // Only the first call starts a request. A repeat call is ignored, even with a different
        // callback or event listener, and that callback is never told of any outcome.
        if (listener == null) {
            listener = new FullVideoListener();
            listener.addLoadCallback(loadCallback);
            this.eventListener = eventListener;
            VfSlot adSlot = new VfSlot.Builder().setCodeId(adInfo.getUnitId()).setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920).setExpressViewAcceptedSize(500, 500)
                    .setOrientation(1).build();
            // The result arrives later on listener, so the onAdLoad below reports that the request
            // was issued, not its result.
            vfNative.loadFullVideoVs(adSlot, listener);
            if (eventListener != null) {
                eventListener.onAdLoad(this, 1);
            }
        }
    }

    @Override
    public void showAd(Activity activity, IVideoAd.VideoAdListener videoAdListener) {
        showAd(activity, videoAdListener, null);
    }

    @Override
    public void showAd(Activity activity, IVideoAd.VideoAdListener videoAdListener, ContextExtra contextExtra) {
        // The app's show request is reported even when the checks below then refuse to show.
        if (eventListener != null) {
            eventListener.onAppInvokeShow(this, 1);
        }
        // Three refusals carry different messages: nothing loaded gives "ad not load", loaded flag
        // false gives "ad not ready", already shown gives "ad video error". In none of these cases
        // does a null videoAdListener receive anything.
        if (fullVideoObject != null && listener != null) {
            if (isAdReady()) {
                if (!hasShown) {
                    // The listener and show time are set before the post, so the interaction
                    // callbacks and funnel reports that follow the SDK show see them.
                    listener.setVideoListener(videoAdListener);
                    listener.setShowTime(System.currentTimeMillis());
                    // The SDK show runs later on the main thread, but hasShown is set right away,
                    // so a second showAd in between is already refused.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            fullVideoObject.showFullVideoVs(activity);
                        }
                    });
                    LoggerHelper.getInstance().d("IVideoAd", "showAd", adInfo.getProvider(), adInfo.getUnitId());
                    hasShown = true;
                } else {
                    if (videoAdListener != null) {
                        videoAdListener.onShowError("ad video error");
                    }
                }
            } else {
                if (videoAdListener != null) {
                    videoAdListener.onShowError("ad not ready");
                }
            }
        } else {
            if (videoAdListener != null) {
                videoAdListener.onShowError("ad not load");
            }
        }
    }

    @Override
    public boolean isAdReady() {
        // fullVideoObject is assigned only in onFullVideoVsLoad, which runs on the listener
        // created by loadAd, so listener is non-null whenever this branch runs.
        if (fullVideoObject != null) {
            return listener.isLoaded();
        }
        LoggerHelper.getInstance().d(TAG, "isAdReady", "nativeAd or listener null");
        return false;
    }

    /**
     * Receives the SDK's load outcome and keeps per-load state: the registered load callbacks, the
     * listener set at show time, the loaded flag, and the show timestamp sent with funnel reports.
     */
    class FullVideoListener implements TTVfNative.FullScreenVideoAdListener {

        /**
         * A set, so the same callback object added twice is notified once; only the first loadAd
         * call adds one.
         */
        private Set<LoadCallback> loadCallbacks = new HashSet<>();
        private IVideoAd.VideoAdListener videoListener;
        private boolean loaded = false;
        /**
         * Epoch milliseconds stamped by showAd. It stays 0 until then and is included in every
         * funnel event.
         */
        private long showTime;

        void setVideoListener(IVideoAd.VideoAdListener videoListener) {
            this.videoListener = videoListener;
        }

        public void setShowTime(long showTime) {
            this.showTime = showTime;
        }

        boolean isLoaded() {
            return loaded;
        }

        @Override
        public void onError(int i, String s) {
            // A failure leaves loaded false and fullVideoObject null, so isAdReady stays false and
            // showAd answers "ad not load".
            LoggerHelper.getInstance().d(TAG, "onError", i, s);
            if (loadCallbacks.size() > 0) {
                for (LoadCallback callback : loadCallbacks) {
                    callback.onLoadFail(s);
                }
            }
            if (eventListener != null) {
                eventListener.onAdLoadError(TouTiaoFullVideoAd.this, i, s, 1);
            }
        }

        @Override
        public void onFullVideoVsLoad(TTFullVideoObject ttFullVideoObject) {
            LoggerHelper.getInstance().d(TAG, "onFullVideoVsLoad", ttFullVideoObject);
            if (ttFullVideoObject != null) {
                final TTFullVideoObject videoObjectCopy = ttFullVideoObject;
                // Tracking parameters are parsed once per load and reused in every funnel event
                // below.
                final Map logParams = DistributionTracker.getInstance().parseVideoObject(ttFullVideoObject);
                ttFullVideoObject.setFullScreenVideoAdInteractionListener(new TTFullVideoObject.FullVideoVsInteractionListener() {

                    // Per-load flags so the show and click funnel events are sent at most once
                    // each, while the listeners still receive every repeated callback.
                    private boolean showFunnelSent;
                    private boolean clickFunnelSent;

                    @Override
                    public void onClose() {
                        LoggerHelper.getInstance().d(TAG, "onClose");
                        if (videoListener != null) {
                            videoListener.onShowClose();
                        }
                        if (eventListener != null) {
                            eventListener.onShowClose(TouTiaoFullVideoAd.this, 1);
                        }
                    }

                    @Override
                    public void onShow() {
                        LoggerHelper.getInstance().d(TAG, "onShow");
                        if (videoListener != null) {
                            videoListener.onShow();
                        }
                        if (eventListener != null) {
                            eventListener.onShow(TouTiaoFullVideoAd.this, 1);
                        }
                        if (!showFunnelSent) {
                            showFunnelSent = true;
                            FunnelStats.getInstance().reportFunnelEvent(FunnelEvent.ON_SHOW
                                    .addExtras(showTime, adInfo.getType(), videoObjectCopy.getInteractionType(),
                                            videoObjectCopy.getFullVideoAdType(), logParams));
                        }
                    }

                    @Override
                    public void onVideoBarClick() {
                        LoggerHelper.getInstance().d(TAG, "onVideoBarClick");
                        if (videoListener != null) {
                            videoListener.onShowClick();
                        }
                        if (eventListener != null && !clicked) {
                            clicked = true;
                            eventListener.onShowClick(TouTiaoFullVideoAd.this, 1);
                        }
                        if (!clickFunnelSent) {
                            clickFunnelSent = true;
                            FunnelStats.getInstance().reportFunnelEvent(FunnelEvent.ON_CLICK
                                    .addExtras(showTime, adInfo.getType(), videoObjectCopy.getInteractionType(),
                                            videoObjectCopy.getFullVideoAdType(), logParams));
                        }
                    }

                    // Completion counts as the reward: the caller hears onShowReward, and the
                    // event listener hears both reward and complete.
                    @Override
                    public void onVideoComplete() {
                        LoggerHelper.getInstance().d(TAG, "onVideoComplete");
                        if (videoListener != null) {
                            videoListener.onShowReward();
                        }
                        if (eventListener != null) {
                            eventListener.onShowReward(TouTiaoFullVideoAd.this, 1);
                            eventListener.onShowComplete(TouTiaoFullVideoAd.this, 1);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        LoggerHelper.getInstance().d(TAG, "onSkippedVideo");
                        if (videoListener != null) {
                            videoListener.onShowSkip();
                        }
                        if (eventListener != null) {
                            eventListener.onShowSkip(TouTiaoFullVideoAd.this, 1);
                        }
                    }
                });
                ttFullVideoObject.setDownloadListener(new TTAppDownloadListener() {

                    // Stamped by the first progress callback; the fail and finish reports send now
                    // minus this value. For example, a start stamped at 10000 and a finish at
                    // 25000 gives 15000 ms.
                    private long downloadStartTime;

                    // One flag per download stage, so each stage's funnel event is sent once even
                    // if the SDK repeats the callback.
                    private boolean startSent;
                    private boolean failSent;
                    private boolean finishSent;
                    private boolean installSent;

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        LoggerHelper.getInstance().d(TAG, "onDownloadActive", totalBytes, currBytes, fileName, appName);
                        if (!startSent) {
                            startSent = true;
                            downloadStartTime = System.currentTimeMillis();
                            FunnelStats.getInstance().reportFunnelEvent(FunnelEvent.ON_DOWNLOAD_START
                                    .addExtras(showTime, adInfo.getType(), videoObjectCopy.getInteractionType(),
                                            videoObjectCopy.getFullVideoAdType(), appName, fileName, totalBytes, logParams));
                        }
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LoggerHelper.getInstance().d(TAG, "onDownloadFailed", totalBytes, currBytes, fileName, appName);
                        if (!failSent) {
                            failSent = true;
                            long now = System.currentTimeMillis();
                            FunnelStats.getInstance().reportFunnelEvent(FunnelEvent.ON_DOWNLOAD_FAIL
                                    .addExtras(showTime, adInfo.getType(), videoObjectCopy.getInteractionType(),
                                            videoObjectCopy.getFullVideoAdType(), appName, fileName, totalBytes,
                                            now - downloadStartTime, logParams));
                        }
                    }

                    // Pause is only logged; no funnel event exists for it.
                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LoggerHelper.getInstance().d(TAG, "onDownloadPaused", totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LoggerHelper.getInstance().d(TAG, "onDownloadFinished", totalBytes, fileName, appName);
                        if (!finishSent) {
                            finishSent = true;
                            long now = System.currentTimeMillis();
                            FunnelStats.getInstance().reportFunnelEvent(FunnelEvent.ON_DOWNLOAD_FINISH
                                    .addExtras(showTime, adInfo.getType(), videoObjectCopy.getInteractionType(),
                                            videoObjectCopy.getFullVideoAdType(), appName, fileName, totalBytes,
                                            now - downloadStartTime, logParams));
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LoggerHelper.getInstance().d(TAG, "onInstalled", fileName, appName);
                        if (!installSent) {
                            installSent = true;
                            FunnelStats.getInstance().reportFunnelEvent(FunnelEvent.ON_INSTALL
                                    .addExtras(showTime, adInfo.getType(), videoObjectCopy.getInteractionType(),
                                            videoObjectCopy.getFullVideoAdType(), appName, fileName, logParams));
                        }
                    }

                    // Idle is only logged, like pause.
                    @Override
                    public void onIdle() {
                        LoggerHelper.getInstance().d(TAG, "onIdle");
                    }
                });
                // The object and loaded flag are set before the callbacks fire, so a callback that
                // calls showAd right away finds the ad ready.
                fullVideoObject = ttFullVideoObject;
                loaded = true;
                if (loadCallbacks.size() > 0) {
                    for (LoadCallback callback : loadCallbacks) {
                        callback.onLoadSuccess();
                    }
                }
                if (eventListener != null) {
                    eventListener.onAdLoadSuccess(TouTiaoFullVideoAd.this, 1);
                    // Success is also reported as cached here, separately from the SDK's own
                    // onFullVideoCached below.
                    eventListener.onAdCached(TouTiaoFullVideoAd.this, 1);
                }
            }
        }

        @Override
        public void onFullVideoCached() {
            LoggerHelper.getInstance().d(TAG, "onFullVideoCached");
            VideoCacheManager.getInstance().captureFullScreenVideo(adInfo.getUnitId());
        }

        public void addLoadCallback(LoadCallback loadCallback) {
            loadCallbacks.add(loadCallback);
        }
    }

}
