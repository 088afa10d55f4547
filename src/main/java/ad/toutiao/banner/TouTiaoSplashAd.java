/*
 * Wraps a splash ad from the TTVfNative SDK in the SplashAd protocol. loadAd issues one splash
 * request with an inner SplashVfListener, which receives the loaded TTSphObject, an error or a
 * timeout, and forwards them to the stored load callbacks and the optional AdEventListener. On
 * success the listener attaches an interaction listener that relays click, show, skip and
 * time-over events to the splash listener given at show time. For one interaction type it also
 * attaches a download listener that only logs. showAd needs that success; it then posts to the
 * main thread a step that replaces the container's contents with the splash view.
 */
package ad.toutiao.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTSphObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.meta.android.jerry.protocol.LoadCallback;
import com.meta.android.jerry.protocol.ad.AdEventListener;
import com.meta.android.jerry.protocol.ad.AdInfo;
import com.meta.android.jerry.protocol.ad.ISplashAd;
import com.meta.android.jerry.protocol.ad.SplashAd;
import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.HashSet;
import java.util.Set;

public class TouTiaoSplashAd extends SplashAd {

    private static final String TAG = "\u8b9f";

    /**
     * Per instance; view changes must run on the main thread, so the container swap is posted here
     * rather than done in the caller's thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TTVfNative vfNative;
    private TTSphObject splashObject;
    private SplashVfListener vfListener;
    /**
     * Optional, set only by the first loadAd call; all uses check it for null.
     */
    private AdEventListener eventListener;

    public TouTiaoSplashAd(AdInfo adInfo, TTVfNative vfNative) {
        super(adInfo);
        this.vfNative = vfNative;
    }

    @Override
    public void loadAd(Context context, LoadCallback loadCallback) {
        loadAd(context, loadCallback, null);
    }

    @Override
    public void loadAd(Context context, LoadCallback loadCallback, AdEventListener eventListener) {
        // Only the first loadAd starts a request; later calls and their callbacks are ignored and
        // never notified.
        if (vfListener == null) {
            vfListener = new SplashVfListener();
            vfListener.addLoadCallback(loadCallback);
            this.eventListener = eventListener;
            VfSlot adSlot = new VfSlot.Builder().setCodeId(adInfo.getUnitId()).setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920).build();
            LoggerHelper.getInstance().d(TAG, "load id", adInfo.getProvider(), adInfo.getUnitId(), "toutiao splash");
            // The outcome arrives on vfListener through exactly one of onSphVsLoad, onError or
            // onTimeout, each handled differently below.
            vfNative.loadSphVs(adSlot, vfListener, 3000);
            if (eventListener != null) {
                eventListener.onAdLoad(this, 0);
            }
        }
    }

    @Override
    public void showAd(ViewGroup container, ISplashAd.SplashAdListener splashAdListener) {
        if (eventListener != null) {
            eventListener.onAppInvokeShow(this, 0);
        }
        // Unlike the video ad, no shown flag guards this path: each call with a loaded ad replaces
        // the splash listener and posts the view swap again.
        if (splashObject != null && vfListener != null) {
            vfListener.setSplashListener(splashAdListener);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Clearing first leaves the splash view as the container's only child.
                    container.removeAllViews();
                    container.addView(splashObject.getSplashView());
                }
            });
            LoggerHelper.getInstance().d(TAG, "showAd", adInfo.getProvider(), adInfo.getUnitId());
        } else {
            if (splashAdListener != null) {
                splashAdListener.onShowError("ad not load");
            }
        }
    }

    /**
     * Receives the SDK's load outcome and holds the load callbacks, the splash listener set by
     * showAd, and the once-only flags for show and click.
     */
    class SplashVfListener implements TTVfNative.SphVfListener {

        private Set<LoadCallback> loadCallbacks = new HashSet<>();
        /**
         * Per listener, so only the first click and the first show are forwarded, while skip and
         * time-over are forwarded every time.
         */
        private boolean clicked = false;
        private boolean shown = false;
        private ISplashAd.SplashAdListener splashListener;

        @Override
        public void onError(int i, String s) {
            LoggerHelper.getInstance().d(TAG, "onError", i, s);
            if (loadCallbacks.size() > 0) {
                for (LoadCallback callback : loadCallbacks) {
                    callback.onLoadFail(s);
                }
            }
            // splashListener is set only by showAd, which needs a loaded object, so an error
            // during a first load reaches only the load callbacks and the event listener.
            if (splashListener != null) {
                splashListener.onShowError(s);
            }
            if (eventListener != null) {
                eventListener.onAdLoadError(TouTiaoSplashAd.this, i, s, 0);
            }
        }

        @Override
        public void onSphVsLoad(TTSphObject ttSphObject) {
            LoggerHelper.getInstance().d(TAG, "onSphVsLoad", ttSphObject);
            if (ttSphObject != null) {
                ttSphObject.setSplashInteractionListener(new TTSphObject.VfInteractionListener() {
                    @Override
                    public void onClicked(View view, int i) {
                        LoggerHelper.getInstance().d(TAG, "onClicked", i);
                        if (!clicked) {
                            clicked = true;
                            if (splashListener != null) {
                                splashListener.onShowClick();
                            }
                            if (eventListener != null) {
                                eventListener.onShowClick(TouTiaoSplashAd.this, 0);
                            }
                        }
                    }

                    @Override
                    public void onShow(View view, int i) {
                        LoggerHelper.getInstance().d(TAG, "onShow", i);
                        if (!shown) {
                            shown = true;
                            if (splashListener != null) {
                                splashListener.onShow();
                            }
                            if (eventListener != null) {
                                eventListener.onShow(TouTiaoSplashAd.this, 0);
                            }
                        }
                    }

                    @Override
                    public void onSkip() {
                        LoggerHelper.getInstance().d(TAG, "onSkip");
                        if (splashListener != null) {
                            splashListener.onShowSkip();
                        }
                        if (eventListener != null) {
                            eventListener.onShowSkip(TouTiaoSplashAd.this, 0);
                        }
                    }

                    // The end of the splash countdown is reported to the caller as a close, and to
                    // the event listener as both close and complete.
                    @Override
                    public void onTimeOver() {
                        LoggerHelper.getInstance().d(TAG, "onTimeOver");
                        if (splashListener != null) {
                            splashListener.onShowClose();
                        }
                        if (eventListener != null) {
                            eventListener.onShowClose(TouTiaoSplashAd.this, 0);
                            eventListener.onShowComplete(TouTiaoSplashAd.this, 0);
                        }
                    }
                });
                // Download progress is logged only for this interaction type; other types get no
                // download listener.
                if (ttSphObject.getInteractionType() == 4) {
                    ttSphObject.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onDownloadActive(long l, long l1, String s, String s1) {
                            LoggerHelper.getInstance().d(TAG, "onDownloadActive", l, l1, s, s1);
                        }

                        @Override
                        public void onDownloadFailed(long l, long l1, String s, String s1) {
                            LoggerHelper.getInstance().d(TAG, "onDownloadFailed", l, l1, s, s1);
                        }

                        @Override
                        public void onDownloadPaused(long l, long l1, String s, String s1) {
                            LoggerHelper.getInstance().d(TAG, "onDownloadPaused", l, l1, s, s1);
                        }

                        @Override
                        public void onDownloadFinished(long l, String s, String s1) {
                            LoggerHelper.getInstance().d(TAG, "onDownloadFinished", l, s, s1);
                        }

                        @Override
                        public void onInstalled(String s, String s1) {
                            LoggerHelper.getInstance().d(TAG, "onInstalled", s, s1);
                        }

                        @Override
                        public void onIdle() {
                            LoggerHelper.getInstance().d(TAG, "onIdle");
                        }
                    });
                }
                // Stored before the success callbacks, so showAd called from one of them finds the
                // ad.
                splashObject = ttSphObject;
                if (loadCallbacks.size() > 0) {
                    for (LoadCallback callback : loadCallbacks) {
                        callback.onLoadSuccess();
                    }
                }
                if (eventListener != null) {
                    eventListener.onAdLoadSuccess(TouTiaoSplashAd.this, 0);
                }
            }
        }

        /**
         * A load timeout reaches only the load callbacks; neither the event listener nor the
         * splash listener is told.
         */
        @Override
        public void onTimeout() {
            LoggerHelper.getInstance().d(TAG, "onTimeout");
            if (loadCallbacks.size() > 0) {
                for (LoadCallback callback : loadCallbacks) {
                    callback.onLoadTimeout();
                }
            }
        }

        public void addLoadCallback(LoadCallback loadCallback) {
            loadCallbacks.add(loadCallback);
        }

        public void setSplashListener(ISplashAd.SplashAdListener splashListener) {
            this.splashListener = splashListener;
        }
    }

}
