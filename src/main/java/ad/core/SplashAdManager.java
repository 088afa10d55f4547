/*
 * Drives one splash ad through provider init, loading and showing. The constructor picks provider,
 * appId and unitId from StrategyManager or built-in values. show stores the listener, starts a
 * 3-second watchdog and installs a ready callback, then starts initLoadAd, which leads to
 * wrapper.init, getSplashAd, loadSplashAd on a worker thread and finally loadCallback. The first
 * successful load sets both flags and triggers showRealSplashAd. Every failure path goes through
 * reportError, which sets isErrorReported, stops the timer and sends onShowError to the current
 * listener on the main thread.
 */
package ad.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import app.ad.api.SplashAdLoader;
import app.task.queue.RepeatTimer;
import app.threading.ThreadManager;
import ads.preload.manager.AbstractAdManager;
import com.meta.android.jerry.manager.registry.WrapperRegistry;
import com.meta.android.jerry.protocol.AdLibType;
import com.meta.android.jerry.protocol.InitCallback;
import com.meta.android.jerry.protocol.LoadCallback;
import com.meta.android.jerry.protocol.Wrapper;
import com.meta.android.jerry.protocol.ad.AdInfo;
import com.meta.android.jerry.protocol.ad.ISplashAd;
import com.meta.android.jerry.protocol.ad.SplashAd;
import com.meta.android.sdk.common.log.LoggerHelper;
import sdk.agent.ad.AdEventDispatcher;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashAdManager extends AbstractAdManager implements SplashAdLoader {

    private static final String TAG2 = "m";

    /**
     * Set only by the first showRealSplashAd. After that, a later ready signal closes the current
     * listener instead of showing the ad again.
     */
    private boolean isShowing;

    private String unitId;
    private String provider;
    private String appId;

    private ReadyCallback readyCallback;

    private SplashAd splashAd;
    private ISplashAd.SplashAdListener listener;

    private RepeatTimer taskTimer = new RepeatTimer();

    /**
     * Both flags are set only together, on the first onLoadSuccess. Until then every show call
     * restarts the full initLoadAd chain.
     */
    private AtomicBoolean isLoadSuccess = new AtomicBoolean(false);
    private AtomicBoolean isInitDone = new AtomicBoolean(false);

    /**
     * Cleared by each show and set by reportError; while it is set, showRealSplashAd returns
     * without showing.
     */
    private volatile boolean isErrorReported;

    private SplashAdManager() {
        super(AdLibType.AD_LIB_TYPE_SPLASH);
        // The ad config is read once, when the singleton is first created.
        loadConfig();
    }

    public static SplashAdManager getInstance() {
        return SplashAdManager.InstanceHolder.getInstance();
    }

    private LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onLoadFail(String error) {
            LoggerHelper.getInstance().d(TAG2, "ERROR: onLoadFail ", error);
            reportError("ERROR: onLoadFail " + error);
        }

        @Override
        public void onLoadSuccess() {
            LoggerHelper.getInstance().d(TAG2, "splashAd onLoadSuccess isLoadSplashAdSuccess", isLoadSuccess.get());
            // The watchdog is cancelled on every success, including repeated ones.
            taskTimer.cancel();
            // Only the first success marks init done and fires the ready callback; later successes
            // change nothing else.
            if (!isLoadSuccess.get()) {
                isLoadSuccess.set(true);
                isInitDone.set(true);
                if (readyCallback != null) {
                    readyCallback.onReady();
                }
            }
        }

        @Override
        public void onLoadTimeout() {
            // Timeouts are routed through onLoadFail, so they end up in reportError like any other
            // failure.
            onLoadFail("ERROR: onLoadTimeout ");
        }
    };


    /**
     * Posts the load to a worker thread. Some ads need the Activity stored by show, which may be
     * null if it was collected; the others use the Application.
     */
    public void loadSplashAd() {
        LoggerHelper.getInstance().d(TAG2, "loadSplashAd", splashAd);

        ThreadManager.postToWork(new Runnable() {
            @Override
            public void run() {
                if (splashAd != null) {
                    Context context ;
                    if (splashAd.needActivityContext()) {
                        context = SdkContext.getInstance().getContext();
                    } else {
                        context = SdkContext.getInstance().getApplication();
                    }
                    splashAd.loadAd(context, loadCallback, AdEventDispatcher.getInstance().getListener());
                } else if (readyCallback != null) {
                    reportError("ERROR:wrapper not found");
                }
            }
        });
    }

    /**
     * Continues only when a wrapper exists for the provider and both appId and unitId are
     * non-null. Otherwise, or when wrapper init fails, an error is reported.
     */
    public void initLoadAd() {

        LoggerHelper.getInstance().d(TAG2, "initLoadAd");

        Wrapper wrapper = WrapperRegistry.getWrapperOrInit(provider);
        if (wrapper != null && appId != null && unitId != null) {
            wrapper.init(SdkContext.getInstance().getApplication(), appId, new InitCallback() {
                @Override
                public void onInitFinished(boolean success) {
                    if (success) {
                        AdInfo adInfo = new AdInfo.Builder()
                                .setUnitId(unitId)
                                .setProvider(provider)
                                .setType(0)
                                .build();
                        splashAd = wrapper.getSplashAd(adInfo);
                        loadSplashAd();
                    } else if (readyCallback != null) {
                        reportError("ERROR:wrapper not found");
                    }
                }
            });
        } else if (readyCallback != null) {
            reportError("ERROR:wrapper not found");
        }
    }

    /**
     * A config array counts only when it has exactly three elements in the order provider, appId,
     * unitId; anything else, including null, selects the built-in values.
     */
    private void loadConfig() {
        String[] res = StrategyManager.getInstance().readSplashConfig();
        if (res != null && res.length == 3) {
            provider = res[0];
            appId = res[1];
            unitId = res[2];
        } else {
            provider = "toutiao";
            appId = "YOUR_APP_ID";
            unitId = "YOUR_UNIT_ID";
        }
    }

    @Override
    public void show(final Activity activity, final ViewGroup group, final ISplashAd.SplashAdListener listener) {
        LoggerHelper.getInstance().d(TAG2, "show", group, listener, splashAd);
        // Stores the activity weakly in SdkContext so loadSplashAd can pass it to ads that need an
        // Activity.
        SdkContext.getInstance().setContext(activity);
        this.listener = listener;
        // Resetting here means an error from an earlier show does not block this one.
        isErrorReported = false;
        // 取消之前的回调操作
        taskTimer.cancel();
        LoggerHelper.getInstance().d(TAG2, "taskTimer start");
        // A watchdog: if neither a successful show nor reportError cancels it within 3000 ms, the
        // current listener receives a timeout error.
        taskTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoggerHelper.getInstance().d(TAG2, "taskTimer end");
                reportError("ERROR:taskTimer onLoadTimeout ");
            }
        }, 3000);

        // Captures this call's group and listener, so a later load success shows into the most
        // recent container.
        readyCallback = new ReadyCallback() {
            @Override
            public void onReady() {
                showRealSplashAd(group, listener);
            }
        };

        LoggerHelper.getInstance().d(TAG2, "show", isInitDone.get(), isLoadSuccess.get());

        // Before the first success the whole init and load chain runs. After it, an already loaded
        // ad is shown at once.
        if (!isInitDone.get()) {
            initLoadAd();
        } else if (splashAd != null && isLoadSuccess.get()) {
            readyCallback.onReady();
        }

    }

    /**
     * The first call shows the ad and cancels the watchdog. Any later call sends onShowClose to
     * the current listener and drops it, so each listener gets at most one close.
     */
    private void showRealSplashAd(final ViewGroup group, final ISplashAd.SplashAdListener listener) {
        LoggerHelper.getInstance().d(TAG2, "onRealShowSplashAd", isShowing, splashAd);
        if (isErrorReported) {
            return;
        }
        if (!isShowing) {
            isShowing = true;
            if (splashAd != null) {
                splashAd.showAd(group, listener);
            }
            taskTimer.cancel();
        } else if (this.listener != null) {
            this.listener.onShowClose();
            this.listener = null;
        }
    }


    /**
     * The flag is set before anything else so a pending ready callback will not show the ad. The
     * listener is cleared after notifying it, so it gets at most one error.
     */
    private void reportError(final String message) {
        isErrorReported = true;
        taskTimer.cancel();
        ThreadManager.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShowError(message);
                    listener = null;
                }
            }
        });
    }

    /**
     * Set by show and invoked by loadCallback or directly by show once an ad is loaded.
     */
    private interface ReadyCallback {
        void onReady();
    }

    private static class InstanceHolder {
        private static final SplashAdManager INSTANCE = new SplashAdManager();

        private static SplashAdManager getInstance() {
            return INSTANCE;
        }
    }
}
