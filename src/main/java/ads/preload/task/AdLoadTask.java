/*
 * Wraps one ad unit load as an AdTask that schedules its own new AdLoadController. It keeps the
 * unit and position for logging and lookup. It reads the loaded ads back from that controller.
 */
package ads.preload.task;

import ad.config.AdProvider;
import ad.config.AdUnit;
import app.task.queue.TaskQueue;
import com.meta.android.jerry.protocol.ad.BaseAd;
import com.meta.android.jerry.task2.AdTask;
import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.List;

public class AdLoadTask extends AdTask {
    public static final String TAG7 = "b";
    public AdUnit adUnit;
    public int position;

    public AdLoadTask(AdUnit adUnit, AdProvider adProvider, int pos) {
        // The controller is handed to the superclass, and getAds later casts getScheduler back to
        // AdLoadController.
        super(new AdLoadController(adUnit, adProvider, pos));
        this.adUnit = adUnit;
        this.position = pos;
    }

    @Override
    public void start() {
        super.start();
        LoggerHelper.getInstance().d(TAG7, "start", position, adUnit.getProvider(), adUnit.getUnitId());
    }


    @Override
    public void setListener(TaskListener listener) {
        super.setListener(listener);
    }

    @Override
    public void setTaskGroup(TaskQueue taskGroup) {
        super.setTaskGroup(taskGroup);
    }

    public List<BaseAd> getAds() {
        // Returns null until the controller has received a successful result.
        AdLoadController controller = (AdLoadController) getScheduler();
        return controller.getAds();
    }

    @Override
    public boolean execute(AdTask task) {
        // Always returns false, whatever the task argument.
        return false;
    }

    public AdUnit getAdUnit() {
        return adUnit;
    }
}
