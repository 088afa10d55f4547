/*
 * Holds a placement's total and ready ad counts, both starting at zero, for AdLoadStrategy's round
 * checks.
 */
package ads.preload.strategy;

import ad.config.AdPlacement;

public class LoadState {
    public int totalCount = 0;
    public int readyCount = 0;

    public LoadState(AdPlacement placement) {
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getReadyCount() {
        return readyCount;
    }

}
