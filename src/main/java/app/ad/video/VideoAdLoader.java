/*
 * Loads video ads for a position id. The load hops to the main thread and runs the inherited
 * AdLoader load with a listener. Results are filtered down to VideoAd instances and handed to the
 * caller's IVideoAd listener, or a failure message is sent instead. A received or error event is
 * reported through AdEventDispatcher either way. The placement controller is looked up from
 * VideoAdManager by ad type on first use and cached in the inherited field.
 */
package app.ad.video;

import com.meta.android.jerry.protocol.ad.BaseAd;
import com.meta.android.jerry.protocol.ad.IVideoAd;
import com.meta.android.jerry.protocol.ad.VideoAd;
import com.meta.android.jerry.protocol.base.AdErrorBuilder;
import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.ArrayList;
import java.util.List;

import ad.core.VideoAdManager;
import ad.loader.AdLoader;
import ad.placement.cache.AdPlacementController;
import app.threading.ThreadManager;
import sdk.agent.ad.AdEventDispatcher;

public class VideoAdLoader extends AdLoader {
    public static final String TAG = "a";

    public VideoAdLoader(int adType) {
        super(adType);
    }

    @Override
    public synchronized AdPlacementController getPlacement() {
        // Synchronized so concurrent first calls fetch the controller once. If the manager returns
        // null, the lookup is repeated on the next call.
        if (placement == null) {
            placement = VideoAdManager.getInstance().getPlacementController(adType);
        }
        return placement;
    }

    //使用adPosId进行广告请求。
    public void load(final int adPosId, final IVideoAd.IVideoAdLoadListener callback) {
        // When called from the main thread the body runs before this method returns; from any
        // other thread it runs later, in post order.
        ThreadManager.runOnMain(new Runnable() {
            @Override
            public void run() {
                LoggerHelper.getInstance().d(TAG, "load", adPosId);

                // Resolves to the inherited overload that takes an AdLoader.LoadListener, not to
                // this method, because the listener types differ.
                VideoAdLoader.this.load(adPosId,
                        new AdLoader.LoadListener<BaseAd>() {
                            @Override
                            public void onError(AdLoader adLoader, AdErrorBuilder errorBuilder) {
                                LoggerHelper.getInstance().d(TAG,
                                        "onAdFinished", adLoader, errorBuilder);
                                if (callback != null) {
                                    // The caller receives this fixed text whatever errorBuilder
                                    // holds. The report below likewise uses a new builder with
                                    // code 0, not the received one.
                                    callback.onAdLoadFailed("no ads returned");
                                }

                                AdEventDispatcher.reportEventWithError(1, adType, adPosId, new AdErrorBuilder(0, "no ads returned"));
                            }

                            @Override
                            public void onAdsLoaded(AdLoader adLoader, List<BaseAd> adList) {
                                LoggerHelper.getInstance().d(TAG,
                                        "onAdReceived", adList.size());
                                List<IVideoAd> videoAdList = new ArrayList<>();
                                // Ads that are not VideoAd are dropped. For example, three loaded
                                // ads with one VideoAd give a list of one, and a success with none
                                // gives an empty list.
                                for (BaseAd ad : adList) {
                                    if (ad instanceof VideoAd) {
                                        videoAdList.add((IVideoAd) ad);
                                    }
                                }
                                // A null callback is allowed; the received event is still
                                // reported.
                                if (callback != null) {
                                    callback.onAdReceived(videoAdList);
                                }
                                AdEventDispatcher.reportLoadReceived(1, adType, adPosId);
                            }
                        });
            }
        });
    }
}
