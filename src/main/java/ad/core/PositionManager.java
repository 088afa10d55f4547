/*
 * Tracks which ad positions are active by mapping each position id to its placement config.
 * activate copies the config for each requested id from StrategyManager into positionMap and then
 * reports the requested id set. hasPosition answers only from that map, so a position counts as
 * present only after activate has found a config for it.
 */
package ad.core;

import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import ad.config.AdPlacement;
import sdk.agent.ad.AdEventDispatcher;

public class PositionManager {

    public static final String TAG = "k";
    public HashMap<Integer, AdPlacement> positionMap = new HashMap<>();

    public PositionManager() {
        new HashMap<>();
        new HashSet<>();
    }

    public static PositionManager getInstance() {
        return Holder.getInstance();
    }

    //激活策略中相关的posIds
    public void activate(Set<Integer> posIds) {
        LoggerHelper.getInstance().d(TAG, "agent Jerry activate pos ", posIds.toString());
        // An id whose config lookup returns null is skipped and stays absent. Activating an id
        // again replaces its entry with the current config.
        for (int posId : posIds) {
            if (StrategyManager.getInstance().getPosConfig(posId) != null) {
                positionMap.put(posId, StrategyManager.getInstance().getPosConfig(posId));
            }
        }

        // The report lists every requested id, including ids that were skipped for lacking a
        // config.
        AdEventDispatcher.reportMessage(posIds.toString());
    }

    public boolean hasPosition(int posId) {
        return positionMap.containsKey(posId);
    }

    public static class Holder {
        public static final PositionManager INSTANCE = new PositionManager();

        public static PositionManager getInstance() {
            return INSTANCE;
        }
    }
}
