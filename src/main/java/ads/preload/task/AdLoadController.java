/*
 * Runs one ad unit load as a queued task. On first start it creates an AdLoader adapter for the
 * unit, provider and position. Results from the adapter go to the task's own success or failure
 * callbacks. On success the returned ads are stored so AdLoadTask can read them back. Failures
 * from a missing adapter or from a throw inside loadAd are posted to the main thread as errors.
 */
package ads.preload.task;

import ad.config.AdProvider;
import ad.config.AdUnit;
import ad.loader.adapter.AdLoader;
import app.task.queue.Task;
import app.threading.ThreadManager;
import com.meta.android.jerry.protocol.ad.BaseAd;
import com.meta.android.jerry.protocol.base.AdErrorBuilder;
import com.meta.android.jerry.protocol.base.constants.AdError;
import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.List;

public class AdLoadController extends Task {
    public static final String TAG8 = "a";
    public final AdProvider adProvider;
    public final AdUnit adUnit;
    /**
     * Created lazily on the first start and reused by later starts of the same task.
     */
    public AdLoader adLoader;
    public int position;

    /**
     * Null until a result without an error arrives; it is set before onSuccess runs, so success
     * handling can already read it.
     */
    public List<BaseAd> ads;

    public AdLoadController(AdUnit adUnit, AdProvider adProvider, int pos) {
        this.adUnit = adUnit;
        this.adProvider = adProvider;
        this.position = pos;
    }

    @Override
    public void execute() {
        startLoading();
    }

    public final void startLoading() {
        if (adLoader == null) {
            adLoader = AdLoader.createAdapter(this.adUnit, this.adProvider, position);
        }
        LoggerHelper.getInstance().d(TAG8, "doOnStart", adLoader);
        // With no loader for this unit, the task is cancelled and CREATE_ADAPTER_FAILED is delivered
        // on the main thread.
        if (adLoader == null) {
            // The task is cancelled at once, while the failure callback runs later on the main
            // thread.
            this.cancelWithLoader();
            ThreadManager.runOnMain(new Runnable() {
                public void run() {
                    handleError(AdLoadController.this,AdError.createError(AdError.CREATE_ADAPTER_FAILED));
                }
            });
        } else {
            // The listener is set before loadAd, so a result delivered during that call is still
            // received.
            adLoader.setListener(new AdLoader.LoadListener() {
                @Override
                public void onLoadResult(AdLoader adLoader, List<BaseAd> ads, AdErrorBuilder error) {
                    LoggerHelper.getInstance().d(getTag(), "adOnCompletion", getAdUnit(AdLoadController.this).getProvider(), getAdUnit(AdLoadController.this).getUnitId());
                    LoggerHelper.getInstance().d(getTag(), "adOnCompletion resultAd", ads == null ? "null" : ads.size(), error);
                    // An error wins even if ads were also returned; those ads are then not stored.
                    if (error != null) {
                        failLoad(AdLoadController.this,error);
                    } else {
                        setAds(AdLoadController.this,ads);
                        startLoad(AdLoadController.this);
                    }
                }
            });
            // A throw from loadAd is printed, and error code 11 is delivered on the main thread.
            try {
                adLoader.loadAd();
            } catch (Throwable e) {
                e.printStackTrace();
                ThreadManager.runOnMain(new Runnable() {
                    public void run() {
                        handleError(AdLoadController.this,AdError.createError(11));
                    }
                });
            }
        }

    }

    /**
     * Cancels the task, and the adapter as well if one was created; safe to call before any
     * adapter exists.
     */
    public void cancelWithLoader() {
        this.cancel();
        if (adLoader != null) {
            adLoader.cancel();
        }

    }

    public static void handleError(AdLoadController adLoadController, AdErrorBuilder error){
        adLoadController.onFailed(error);
    }

    /**
     * Returns the list just assigned.
     */
    public static List<BaseAd> setAds(AdLoadController controller, List<BaseAd> ads){
        return controller.ads=ads;
    }

    public static void failLoad(AdLoadController controller, AdErrorBuilder error){
        controller.onFailed(error);
    }

    public static void startLoad(AdLoadController controller){
        controller.onSuccess();
    }

    public static  String getTag(){
        return TAG8;
    }

    public static AdUnit getAdUnit(AdLoadController adLoadController) {
        return adLoadController.adUnit;
    }

    public List<BaseAd> getAds() {
        return ads;
    }
}
