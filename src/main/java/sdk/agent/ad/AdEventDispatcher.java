/*
 * Turns ad lifecycle callbacks and load-task events into StatsEvents reports. The listener field
 * implements AdEventListener and forwards each callback, with the same arguments, to a static
 * dispatch method. Those dispatch methods drop any event whose ad is null before reporting. The
 * remaining static methods pass load-task, strategy and activation data straight to StatsEvents
 * without checks. One shared instance is reached through the holder, and getListener returns its
 * listener.
 */
package sdk.agent.ad;

import com.meta.android.jerry.protocol.ad.AdEventListener;
import com.meta.android.jerry.protocol.ad.BaseAd;
import com.meta.android.jerry.protocol.base.AdErrorBuilder;

import sdk.ssp.stats.StatsEvents;
import ad.config.AdConfig;

/**
 * 接收单个 Ad 回调，将其分发给 StatsEvents
 */
public final class AdEventDispatcher {

    public AdEventDispatcher() {
    }

    /**
     * Holds no state of its own, so this single listener can serve every ad and position; all
     * reporting happens in the static methods it calls.
     */
    public AdEventListener listener = new AdEventListener() {

        @Override
        public void onAppInvokeShow(BaseAd ad, int positionId) {
            AdEventDispatcher.dispatchAppInvokeShow(ad, positionId);
        }

        @Override
        public void onAdLoadSuccess(BaseAd ad, int positionId) {
            AdEventDispatcher.dispatchAdLoadSuccess(ad, positionId);
        }

        @Override
        public void onAdLoadError(BaseAd ad, int positionId, String errorMsg, int errorCode) {
            AdEventDispatcher.dispatchAdLoadError(ad, positionId, errorMsg, errorCode);
        }

        @Override
        public void onAdCached(BaseAd ad, int positionId) {
            AdEventDispatcher.dispatchAdCached(ad, positionId);
        }

        @Override
        public void onShowComplete(BaseAd ad, int positionId) {
            AdEventDispatcher.dispatchShowComplete(ad, positionId);
        }

        @Override
        public void onShow(BaseAd ad, int positionId) {
            AdEventDispatcher.dispatchShow(ad, positionId);
        }

        @Override
        public void onShowError(BaseAd ad, int positionId, String errorMessage, int errorCode) {
            AdEventDispatcher.dispatchShowError(ad, positionId, errorMessage, errorCode);
        }

        @Override
        public void onShowSkip(BaseAd ad, int positionId) {
            AdEventDispatcher.dispatchShowSkip(ad, positionId);
        }

        @Override
        public void onAdLoad(BaseAd ad, int positionId) {
            AdEventDispatcher.dispatchAdLoad(ad, positionId);
        }

        @Override
        public void onShowReward(BaseAd ad, int positionId) {
            AdEventDispatcher.dispatchShowReward(ad, positionId);
        }

        @Override
        public void onShowClose(BaseAd ad, int positionId) {
            AdEventDispatcher.dispatchShowClose(ad, positionId);
        }

        @Override
        public void onShowClick(BaseAd ad, int positionId) {
            AdEventDispatcher.dispatchShowClick(ad, positionId);
        }
    };

    /**
     * Each dispatch method below follows this pattern: a null ad is ignored silently, and any
     * other ad is reported with its position id unchanged.
     */
    public static void dispatchAppInvokeShow(BaseAd ad, int positionId) {
        if (ad != null) {
            StatsEvents.reportAppInvokeShow(ad, positionId);
        }
    }

    /**
     * Reports the ad as expired. The listener has no callback that leads here, so this is reached
     * only by direct calls.
     */
    public static void dispatchAdEvent(BaseAd ad, int positionId) {
        if (ad != null) {
            StatsEvents.reportAdExpired(ad, positionId);
        }
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first touched, and class
     * initialization makes that happen exactly once across threads.
     */
    public static class InstanceHolder {
        public static final AdEventDispatcher INSTANCE = new AdEventDispatcher();

        public static AdEventDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public static AdEventDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    public static void dispatchAdLoadError(BaseAd ad, int positionId, String msg, int errorCode) {
        if (ad != null) {
            StatsEvents.reportAdLoadError(ad, positionId, msg, errorCode);
        }
    }

    /**
     * Sends the SDK-init report. JerryAgent.init calls it once the strategy is synced and the
     * wrappers are ready.
     */
    public static void resetListeners() {
        StatsEvents.reportSdkInit();
    }

    public static void dispatchShowComplete(BaseAd ad, int positionId) {
        if (ad != null) {
            StatsEvents.reportAdShowComplete(ad, positionId);
        }
    }

    public static void dispatchShow(BaseAd ad, int positionId) {
        if (ad != null) {
            StatsEvents.reportAdShow(ad, positionId);
        }
    }

    public static void dispatchShowClose(BaseAd ad, int positionId) {
        if (ad != null) {
            StatsEvents.reportAdShowClose(ad, positionId);
        }
    }

    public static void dispatchShowReward(BaseAd ad, int positionId) {
        if (ad != null) {
            StatsEvents.reportAdReward(ad, positionId);
        }
    }

    public static void dispatchShowClick(BaseAd ad, int positionId) {
        if (ad != null) {
            StatsEvents.reportAdShowClick(ad, positionId);
        }
    }

    public static void dispatchShowError(BaseAd ad, int positionId, String errorMsg, int errorCode) {
        if (ad != null) {
            StatsEvents.reportAdShowError(ad, positionId, errorMsg, errorCode);
        }
    }

    public static void dispatchAdCached(BaseAd ad, int positionId) {
        if (ad != null) {
            StatsEvents.reportAdCached(ad, positionId);
        }
    }

    /**
     * Returns the same listener object on every call, so all callers share one forwarder.
     */
    public AdEventListener getListener() {
        return listener;
    }

    public static void dispatchAdLoad(BaseAd ad, int positionId) {
        if (ad != null) {
            StatsEvents.reportAdLoad(ad, positionId);
        }
    }

    public static void dispatchAdLoadSuccess(BaseAd ad, int positionId) {
        if (ad != null) {
            StatsEvents.reportAdLoadSuccess(ad, positionId);
        }
    }

    public static void dispatchShowSkip(BaseAd ad, int positionId) {
        if (ad != null) {
            StatsEvents.reportAdShowSkip(ad, positionId);
        }
    }


    /**
     * From here on, the methods have no null checks and forward adn, position and type or error
     * values to StatsEvents exactly as given.
     */
    public static void reportStatusExtra(int adn, int position, int type) {
        StatsEvents.reportLoadTaskStart(adn, position, type);
    }

    /**
     * Reports a successful strategy fetch together with the config and the source string.
     */
    public static void reportCategory(AdConfig strategyInfo, String source) {
        StatsEvents.reportGetStrategySuccess(strategyInfo, source);
    }

    /**
     * The message is reported as a position activation event.
     */
    public static void reportMessage(String message) {
        StatsEvents.reportActivatePos(message);
    }

    public static void reportLoadReceived(int adn, int position, int type) {
        StatsEvents.reportLoadReceived(adn, position, type);
    }

    /**
     * The error builder is passed along unchanged, together with the numeric error code.
     */
    public static void reportEventWithError(int adn, int position, int error,
                                            AdErrorBuilder adErrorBuilder) {
        StatsEvents.reportLoadFinished(adn, position, error, adErrorBuilder);
    }

    /**
     * Sends the strategy-fetch-failure report and takes no arguments.
     */
    public static void resetState() {
        StatsEvents.reportGetStrategyFail();
    }

    /**
     * Reports the status of finished loaders for the given adn and position.
     */
    public static void reportStatusError(int adn, int position, int type) {
        StatsEvents.reportFinishedLoadersStatus(adn, position, type);
    }

    public static void reportEventWithText(int adn, int position, int error, String message) {
        StatsEvents.reportLoadTaskFinished(adn, position, error, message);
    }

    public static void reportStatus(int adn, int position, int type) {
        StatsEvents.reportLoad(adn, position, type);
    }

    /**
     * The success flag goes to the preload report alongside the error code.
     */
    public static void reportEventWithFlag(int adn, int position, int error, boolean success) {
        StatsEvents.reportPerload(adn, position, error, success);
    }

    /**
     * Carries a status, an error code and a message for a finished load round.
     */
    public static void reportEventWithMessage(int adn, int position, int status,
                                              int error, String msg) {
        StatsEvents.reportLoadRoundTaskFinished(adn, position, status, error, msg);
    }
}
