/*
 * Loads ads for one placement in rounds. Each round clears the dispatcher list and builds two
 * dispatchers, one parallel and one serial, both filled from the same load task. Finished tasks
 * forward any returned ads to the base loader. At the end of a round the loader either schedules
 * another round from the load state's counts or reports the load as finished. After it reports
 * finished, it marks a request as pending so it can be started again while still RUNNING.
 */
package ads.preload.strategy;

import ad.config.AdPlacement;
import ad.config.AdUnit;
import ad.config.GlobalParameter;
import ads.preload.task.AdLoadTask;
import ads.preload.task.LoadTaskDispatcher;
import com.meta.android.jerry.loader.AbstractAdLoader;
import com.meta.android.jerry.protocol.ad.BaseAd;
import com.meta.android.jerry.protocol.base.AdErrorBuilder;
import com.meta.android.jerry.task2.AdTask;
import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.List;

public class AdLoadStrategy extends AbstractAdLoader {
    public static final String TAG5 = "c";
    /**
     * Cleared when dispatchers are prepared and set after a finish is reported; canStart reads it.
     */
    public boolean requestPending;
    public ads.preload.strategy.LoadState loadState;

    public AdLoadStrategy(AdPlacement adPlacement) {
        super(adPlacement);
        loadState = new ads.preload.strategy.LoadState(adPlacement);
        LoggerHelper.getInstance().d(TAG5, "create AdsLoadStrategy", this);
    }

    @Override
    public void cleanPendingTask() {
        LoggerHelper.getInstance().d(TAG5, "clean pending task");
        super.cleanPendingTask();
    }

    /**
     * The load task is replaced first and the counts are then rebuilt for the new placement, so
     * old counts never carry over.
     */
    public void reset(AdPlacement placement, GlobalParameter parameter) {
        setLoadTask(placement, parameter);
        loadState = new ads.preload.strategy.LoadState(placement);
    }


    public final void handleLoadError(AdErrorBuilder adError, AdLoadTask adLoadTask) {
    }

    @Override
    public void onTaskFinished(AdLoadTask task, List<BaseAd> ads, AdErrorBuilder error, AdTask.TaskListener listener) {
        AdUnit adUnit;
        // A null or empty list is skipped; ads and an error can both be handled in one call.
        if (ads != null && ads.size() != 0) {
            LoggerHelper.getInstance().d(TAG5, "handleTaskFinish", task.getAdUnit().getProvider(), task.getAdUnit().getUnitId());
            notifyAdsReturned(ads);
        }

        if (error != null) {
            adUnit = task.getAdUnit();
            LoggerHelper.getInstance().d(TAG5, "handleTaskFinish", adUnit.getProvider(), adUnit.getUnitId(), error.getMessage());
            handleLoadError(error, task);
        }
    }

    @Override
    public boolean canStart() {
        // Example: IDLE gives true; RUNNING with requestPending false gives false; RUNNING after a
        // round ended with a finish gives true.
        return getState() == AbstractAdLoader.LoadState.IDLE || (getState() == AbstractAdLoader.LoadState.RUNNING && requestPending);
    }

    @Override
    public void startLoad() {
        super.startLoad();
    }

    @Override
    public boolean prepareDispatchers() {
        LoggerHelper.getInstance().d(TAG5, "prepareDispatcherList");

        requestPending = false;
        dispatchers.clear();
        // Index 0 runs up to the task's parallel count at once and index 1 runs one at a time;
        // onRoundEnd checks only the last dispatcher, the serial one.
        dispatchers.add(new LoadTaskDispatcher(loadTask.getParallelCount()));
        dispatchers.add(new LoadTaskDispatcher(1));
        // The && short-circuits, so if filling dispatcher 0 fails, dispatcher 1 is left empty and
        // false is returned.
        boolean success = addTasksToDispatcher(0, loadTask) && addTasksToDispatcher(1, loadTask);

        LoggerHelper.getInstance().d(TAG5, "prepareDispatcherList", success);
        return success;
    }


    @Override
    public void onRoundEnd() {
        // A new round is scheduled only if more ads are ready than the round count and the loader
        // is not stopped; it uses the total count.
        if (loadState != null && loadState.getReadyCount() > roundCount && !stopped) {
            scheduleRound(loadState.getTotalCount());
        } else if (dispatchers == null || (!dispatchers.isEmpty() && dispatchers.get(dispatchers.size() - 1).onRoundEnd() == 0)) {
            // finish only when the last dispatcher has nothing left; an empty list finishes nothing
            notifyLoadFinished(lastError);
            requestPending = true;
        }
    }
}
