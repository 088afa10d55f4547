/*
 * loadAd builds a 600x90 express slot and hands a BannerVfListener to TTVfNative. That listener
 * takes the first express object returned, renders it, and on render success stores it, applies
 * the saved refresh interval and reports success. getBannerAdView returns the rendered view and
 * attaches the caller's BannerAdListener to the listener, so later show and click callbacks reach
 * it. Load and render errors both go to the load callbacks and to the event listener.
 */
package ad.toutiao.banner;

import android.content.Context;
import android.view.View;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.meta.android.jerry.protocol.LoadCallback;
import com.meta.android.jerry.protocol.ad.AdEventListener;
import com.meta.android.jerry.protocol.ad.AdInfo;
import com.meta.android.jerry.protocol.ad.BannerAd;
import com.meta.android.jerry.protocol.ad.IBannerAd;
import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Banner ad backed by a TTVfNative express request. Like the other Toutiao ads it loads once: the
 * listener made by the first loadAd call holds the load state. The ad counts as loaded once its
 * express view has rendered. Every event sent to the AdEventListener carries 4, the banner
 * library type, as its last argument.
 */
public class TouTiaoBannerAd extends BannerAd {

    private static final String TAG = "TouTiaoBannerAd";

    private TTVfNative vfNative;
    private TTNtExpressObject expressObject;
    private BannerVfListener vfListener;
    private AdEventListener eventListener;
    /**
     * The value is kept so that a refresh set before rendering takes effect once the object
     * renders.
     */
    private int refreshSeconds;

    public TouTiaoBannerAd(AdInfo adInfo, TTVfNative vfNative) {
        super(adInfo);
        this.vfNative = vfNative;
    }

    @Override
    public void loadAd(Context context, LoadCallback loadCallback) {
        loadAd(context, loadCallback, null);
    }

    @Override
    public void loadAd(Context context, LoadCallback loadCallback, AdEventListener eventListener) {
        // Only the first call starts a request. Later calls are ignored, their load callback is
        // never added and their event listener is dropped. After a failure, the same instance does
        // not request again.
        if (vfListener == null) {
            vfListener = new BannerVfListener();
            vfListener.addLoadCallback(loadCallback);
            this.eventListener = eventListener;
            VfSlot adSlot = new VfSlot.Builder().setCodeId(adInfo.getUnitId()).setSupportDeepLink(true)
                    .setAdCount(1).setExpressViewAcceptedSize(600, 90).setImageAcceptedSize(600, 90).build();
            LoggerHelper.getInstance().d(TAG, "load id", adInfo.getProvider(), adInfo.getUnitId(), "toutiao banner");
            // onAdLoad is reported as soon as the request is started, before any result comes
            // back.
            vfNative.loadBnExpressVb(adSlot, vfListener);
            if (eventListener != null) {
                eventListener.onAdLoad(this, 4);
            }
        }
    }

    @Override
    public boolean isAdReady() {
        // The ad is ready only after render success. An object that loaded but failed to render
        // does not count.
        return expressObject != null;
    }

    @Override
    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
        if (expressObject != null && seconds > 0) {
            // Seconds become milliseconds, so 30 gives 30000. A zero or negative value is still
            // stored but leaves the SDK's interval unchanged.
            expressObject.setSlideIntervalTime(seconds * 1000);
        }
    }

    /**
     * Returns the rendered banner view, or null with "ad not load" when no banner has rendered.
     */
    @Override
    public View getBannerAdView(IBannerAd.BannerAdListener bannerAdListener) {
        if (eventListener != null) {
            // onAppInvokeShow is reported on every call, whether or not a view is returned.
            eventListener.onAppInvokeShow(this, 4);
        }
        if (expressObject != null && vfListener != null) {
            // This replaces any earlier banner listener, so only the latest caller receives onShow
            // and onShowClick.
            vfListener.setBannerListener(bannerAdListener);
            LoggerHelper.getInstance().d(TAG, "getBannerAdView", adInfo.getProvider(), adInfo.getUnitId());
            return expressObject.getExpressNtView();
        }
        if (bannerAdListener != null) {
            bannerAdListener.onShowError("ad not load");
        }
        return null;
    }

    class BannerVfListener implements TTVfNative.NtExpressVfListener {

        private Set<LoadCallback> loadCallbacks = new HashSet<>();
        private IBannerAd.BannerAdListener bannerListener;
        /**
         * Each click reaches the banner listener, but the event listener gets only the first. Show
         * is passed on only once, to both listeners.
         */
        private boolean clicked = false;
        private boolean shown = false;

        @Override
        public void onError(int code, String message) {
            LoggerHelper.getInstance().d(TAG, "onError", code, message);
            // This also runs for empty results and for render failures, because both call onError.
            for (LoadCallback callback : loadCallbacks) {
                callback.onLoadFail(message);
            }
            if (eventListener != null) {
                eventListener.onAdLoadError(TouTiaoBannerAd.this, code, message, 4);
            }
        }

        @Override
        public void onNtExpressVnLoad(List<TTNtExpressObject> expressObjects) {
            LoggerHelper.getInstance().d(TAG, "onNtExpressVnLoad", expressObjects);
            if (expressObjects == null || expressObjects.isEmpty()) {
                // An empty or null result is reported as a failure with the SDK's no-ad code and
                // message.
                onError(TTVfNative.CODE_NO_AD, TTVfNative.MSG_NO_AD);
                return;
            }
            // Only one object is used, which matches the slot's ad count of 1.
            final TTNtExpressObject object = expressObjects.get(0);
            object.setExpressInteractionListener(new TTNtExpressObject.ExpressNtInteractionListener() {
                @Override
                public void onClicked(View view, int type) {
                    LoggerHelper.getInstance().d(TAG, "onClicked", type);
                    if (bannerListener != null) {
                        bannerListener.onShowClick();
                    }
                    if (eventListener != null && !clicked) {
                        // The flag is set before the event is sent, so a second click arriving
                        // later is not reported again.
                        clicked = true;
                        eventListener.onShowClick(TouTiaoBannerAd.this, 4);
                    }
                }

                @Override
                public void onShow(View view, int type) {
                    LoggerHelper.getInstance().d(TAG, "onShow", type);
                    if (!shown) {
                        // Later onShow calls only log, even when the banner listener has changed
                        // since the first show.
                        shown = true;
                        if (bannerListener != null) {
                            bannerListener.onShow();
                        }
                        if (eventListener != null) {
                            eventListener.onShow(TouTiaoBannerAd.this, 4);
                        }
                    }
                }

                @Override
                public void onRenderFail(View view, String message, int code) {
                    onError(code, message);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    LoggerHelper.getInstance().d(TAG, "onRenderSuccess", width, height);
                    // Stored before the callbacks, so getBannerAdView already works inside them.
                    expressObject = object;
                    setRefresh(refreshSeconds);
                    for (LoadCallback callback : loadCallbacks) {
                        callback.onLoadSuccess();
                    }
                    if (eventListener != null) {
                        eventListener.onAdLoadSuccess(TouTiaoBannerAd.this, 4);
                    }
                }
            });
            object.render();
        }

        public void addLoadCallback(LoadCallback loadCallback) {
            loadCallbacks.add(loadCallback);
        }

        public void setBannerListener(IBannerAd.BannerAdListener bannerListener) {
            this.bannerListener = bannerListener;
        }
    }
}
