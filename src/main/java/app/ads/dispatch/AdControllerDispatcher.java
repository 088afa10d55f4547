package app.ads.dispatch;

import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.HashMap;
import java.util.Map;

import ad.config.AdConfig;
import ad.config.AdPlacement;
import ad.core.PositionManager;
import ad.core.StrategyManager;
import ad.placement.cache.AdPlacementController;

/**
 * Keeps one AdPlacementController per position of one ad library type. A controller is made on
 * first request, only for an activated position whose strategy placement has this library type.
 */
public final class AdControllerDispatcher {

    public static final String TAG = "g";

    public final int adLibType;
    public final Map<Integer, AdPlacementController> controllers = new HashMap<>();

    public AdControllerDispatcher(int adLibType) {
        this.adLibType = adLibType;
    }

    /**
     * The library type, which is what ad events of these controllers are reported under.
     */
    public int getDispatchId() {
        return adLibType;
    }

    public synchronized AdPlacementController dispatchController(int pos) {
        AdPlacementController controller = controllers.get(pos);
        if (controller != null) {
            return controller;
        }
        if (!PositionManager.getInstance().hasPosition(pos)) {
            LoggerHelper.getInstance().d(TAG, "pos not activated", pos);
            return null;
        }
        AdConfig strategy = StrategyManager.getInstance().getStrategy();
        AdPlacement placement = StrategyManager.getInstance().getPosConfig(pos);
        if (strategy == null || placement == null || placement.getAdLibType() != adLibType) {
            LoggerHelper.getInstance().d(TAG, "no placement", adLibType, pos);
            return null;
        }
        controller = new AdPlacementController(this, placement, strategy.getGlobalParameter());
        controllers.put(pos, controller);
        return controller;
    }

    /**
     * Gives every controller its placement from the current strategy. A position the new strategy
     * lacks keeps its old config.
     */
    public synchronized void refresh() {
        AdConfig strategy = StrategyManager.getInstance().getStrategy();
        if (strategy == null) {
            return;
        }
        for (Map.Entry<Integer, AdPlacementController> entry : controllers.entrySet()) {
            entry.getValue().updateConfig(StrategyManager.getInstance().getPosConfig(entry.getKey()), strategy.getGlobalParameter());
        }
    }
}
