/*
 * Starts session preloading when a session starts and clears its running flag when a session ends.
 * start reads the current strategy and goes through its placements. It keeps those whose preload
 * mode is session or app and whose cache pool is positive. For each, it picks the manager matching
 * the ad library type and asks it to preload the cache pool size at that position, flagged as a
 * session preload. A running flag makes repeated starts return early until stop is called.
 */
package ads.preload.task;

import ad.core.NativeAdManager;
import ad.core.SplashAdManager;
import ad.core.StrategyManager;
import ad.core.VideoAdManager;
import ad.config.AdConfig;
import ad.config.AdPlacement;
import ad.events.EventPayload;
import ad.events.EventListener;
import ad.events.GlobalNotificationCenter;
import ads.preload.manager.AbstractAdManager;
import com.meta.android.jerry.protocol.AdLibType;
import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SessionPreloader {
    public static final String TAG = "d";
    /**
     * start returns early while this is set; stop only clears it and does not cancel preloads
     * already requested.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Any other event name is logged and ignored.
     */
    public EventListener sessionReceiver = new EventListener() {
        @Override
        public void onEvent(String s, EventPayload notification) {
            LoggerHelper.getInstance().d(getTag(), "onReceive", s);
            if ("com.jerry.session.start".equals(s)) {
                SessionPreloader.getInstance().start();
            } else if ("com.jerry.session.end".equals(s)) {
                SessionPreloader.getInstance().stop();
            }
        }

    };

    public static SessionPreloader getInstance() {
        return SessionPreloader.Holder.getInstance();
    }

    public static String getTag() {
        return TAG;
    }


    /**
     * The single instance is built when the holder class is first loaded, which happens on the
     * first getInstance call.
     */
    public static class Holder {
        public static final SessionPreloader INSTANCE = new SessionPreloader();

        public static SessionPreloader getInstance() {
            return INSTANCE;
        }
    }

    public void stop() {
        running.set(false);
        LoggerHelper.getInstance().d(TAG, "stopPerLoad ");

    }

    public void start() {
        LoggerHelper.getInstance().d(TAG, "start perLoad", running.get());
        if (running.get()) {
            return;
        }
        AdConfig adConfig = StrategyManager.getInstance().getStrategy();
        if (adConfig == null) {
            LoggerHelper.getInstance().d(TAG, "adStrategy null");
            return;
        }

        // Set only after a strategy exists, so a start with no strategy can be retried later.
        running.set(true);
        LoggerHelper.getInstance().d(TAG, "run perLoad", running.get());

        for (AdPlacement adPlacement : adConfig.getAdPlacementList()) {
            if (!isSessionOrAppType(adPlacement)) {
                continue;
            }

            // A zero or negative cache pool would end preload early anyway; skipping here avoids
            // the request and logging.
            if (adPlacement.getCachePool() <= 0) {
                continue;
            }
            LoggerHelper.getInstance().d(TAG, "cache pool", adPlacement.getCachePool());
            JSONObject json = adPlacement.toJson();
            if (json != null) LoggerHelper.getInstance().d(TAG, json.toString());

            int cachePool = adPlacement.getCachePool();
            int pos = adPlacement.getPos();
            AbstractAdManager manager = null;
            // Video and banner use shared managers, while native builds a new manager for each
            // placement; any other type is skipped, so manager is never null below.
            switch (adPlacement.getAdLibType()) {
                case AdLibType.AD_LIB_TYPE_VIDEO:
                    LoggerHelper.getInstance().d(TAG, "startPerLoad, VIDEO LIB, pos : " + pos);
                    manager = VideoAdManager.getInstance();
                    break;
                case AdLibType.AD_LIB_TYPE_NATIVE:
                    LoggerHelper.getInstance().d(TAG, "startPerLoad  NATIVE LIB, pos : " + pos);
                    manager = NativeAdManager.createNativeAdManager();
                    break;
                case AdLibType.AD_LIB_TYPE_BANNER:
                    LoggerHelper.getInstance().d(TAG, "startPerLoad  BANNER LIB, pos : " + pos);
                    manager = SplashAdManager.getInstance();
                    break;
                default:
                    continue;

            }
            // Passing true means the request is made but the placement controller's own preloadAds
            // is not called.
            manager.preload(pos, cachePool, true);
        }

    }


    /**
     * Must be called before session notifications can start or stop preloading.
     */
    public void register() {
        GlobalNotificationCenter.addListener("com.jerry.session.start", sessionReceiver);
        GlobalNotificationCenter.addListener("com.jerry.session.end", sessionReceiver);
    }


    /**
     * The match ignores case, and a null preload value matches neither.
     */
    public final boolean isSessionOrAppType(AdPlacement placement) {
        return "session".equalsIgnoreCase(placement.getPreload())
                || "app".equalsIgnoreCase(placement.getPreload());
    }

}
