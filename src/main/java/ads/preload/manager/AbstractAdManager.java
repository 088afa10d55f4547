/*
 * Runs preloading of ads for one ad library type and builds the dispatcher that picks a placement
 * controller for each position. Strategy updates refresh that dispatcher. A preload call first
 * reports an event, then asks AdDispatcher to request ads, then looks up the controller for the
 * position. preloadAds is called only when the call is not flagged as a session preload. onResult
 * turns view parameters into a preload call.
 */
package ads.preload.manager;

import game.feedback.tracking.ViewParams;
import ad.core.AdDispatcher;
import ad.core.StrategyManager;
import sdk.agent.ad.AdEventDispatcher;
import ad.config.AdConfig;
import app.ads.dispatch.AdControllerDispatcher;
import ad.placement.cache.AdPlacementController;
import com.meta.android.jerry.protocol.base.TorteRio;
import com.meta.android.sdk.common.log.LoggerHelper;

public abstract class AbstractAdManager {
    public static final String TAG = "a";
    public AdControllerDispatcher dispatcher;
    public int adLibType;

    /**
     * The listener is given to the StrategyManager singleton and reads the dispatcher field when
     * it fires, so later strategy changes refresh whichever dispatcher this manager holds at that
     * moment.
     */
    public AbstractAdManager(int adLibType) {
        this.adLibType = adLibType;
        dispatcher = new AdControllerDispatcher(adLibType);
        StrategyManager.getInstance().addListener(new StrategyManager.StrategyListener() {
            @Override
            public void onStrategyUpdated(AdConfig adStrategy) {
                dispatcher.refresh();
            }
        });
        LoggerHelper.getInstance().d(TAG, "create AbstractAdManager", this);
    }

    @Override
    public String toString() {
        return "AbstractAdManager{" +
                "dispatcher=" + dispatcher +
                ", adLibType=" + adLibType +
                '}';
    }

    public AdPlacementController getPlacementController(int pos) {
        return dispatcher.dispatchController(pos);
    }

    public void preload(int pos, int size) {
        preload(pos, size, false);
    }

    /**
     * The event is reported before the size check, so preload(3, 0) is still reported and then
     * returns. preload(3, 2, true) calls requestAd(2, adLibType, 3) and checks the controller, but
     * asks it to load nothing.
     */
    public void preload(int pos, int size, boolean perLoad) {
        LoggerHelper.getInstance().d(TAG, "preload", pos, size, perLoad);
        AdEventDispatcher.reportEventWithFlag(adLibType, pos, size, perLoad);
        if (size <= 0) {
            return;
        }
        // Arguments go in the order size, type, position; false here stops the preload before any
        // controller is looked up.
        boolean initialized = AdDispatcher.getInstance().requestAd(size, adLibType, pos);
        if (!initialized) {
            LoggerHelper.getInstance().d(TAG, "preload uninitialized");
            return;
        }

        AdPlacementController placementController = getPlacementController(pos);
        if (placementController == null) {
            LoggerHelper.getInstance().d(TAG, "ad placement controller is null");
            return;
        }

        LoggerHelper.getInstance().d(TAG, "ad placement preload start, preload count : " + size);
        // With perLoad true the request has already been made through AdDispatcher, so only the
        // controller's own preload is skipped.
        if (!perLoad) {
            placementController.preloadAds(size);
        }
    }

    /**
     * The level is used as the position and the count as the preload size. Label and hint are
     * handed to TorteRio first.
     */
    public void onResult(ViewParams viewParams) {
        int pos = viewParams.getLevel();
        int count = viewParams.getCount();
        TorteRio.u(viewParams.getLabel());
        TorteRio.lg(viewParams.getHint());
        preload(pos, count);
    }
}
