/*
 * Loads a requested number of ads for one placement, first taking cached ads from the placement
 * controller and asking it to load more only when the cache falls short. load posts its work to a
 * Handler made on the thread of the first load call, and dispatching, finishing and the timeout
 * all run through that handler. The controller hands later ads back through receiveControlledAds,
 * which posts them via postAds. When no more ads are needed, onLoadFinished sorts the collected
 * ads, passes them or an error to the listener, and then releases the loader so later results are
 * ignored.
 */
package ad.loader;

import android.os.Handler;

import ad.placement.cache.AdPlacementController;
import ad.core.AdDispatcher;

import com.meta.android.jerry.protocol.ad.BaseAd;
import com.meta.android.jerry.protocol.base.AdErrorBuilder;
import com.meta.android.jerry.protocol.base.constants.AdError;
import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AdLoader {

    /**
     * A listener used to return loaded ads to the caller
     */
    public interface LoadListener<T extends BaseAd> {
        void onAdsLoaded(AdLoader adLoader, List<T> ads);

        void onError(AdLoader adLoader, AdErrorBuilder error);
    }

    /**
     * Ads collected for the listener; addAd and dispatchAds lock on this list, and after sorting
     * this same list is handed to onAdsLoaded.
     */
    public final List<BaseAd> ads = new ArrayList<>();
    /**
     * Ads still awaited from the controller: copied from lockCount when load falls back to
     * placement.loadAd, then lowered by receiveControlledAds as ads arrive.
     */
    public volatile int pendingCount;
    public LoadListener<BaseAd> listener;
    public AdPlacementController placement;
    public Handler handler;
    public int adType;
    /**
     * Requested count, used here only in log output.
     */
    public int orderCount;
    /**
     * Ads still needed for this load; it starts at count, drops by each batch size in dispatchAds,
     * and zero or less ends the load.
     */
    public int lockCount;
    /**
     * Set once load gets past the dispatcher and never cleared here, so a second load on the same
     * loader returns early.
     */
    public boolean loading;

    /**
     * Once true, onLoadFinished does nothing and dispatchAds gives batches back to the placement
     * instead of counting them.
     */
    public volatile boolean released;
    /**
     * Stays -1 until the posted load task starts; used only for the elapsed-time log.
     */
    public long loadStartTime = -1;
    // load timeout in milliseconds
    public long timeoutMillis = 120000L;

    public final String tag = AdLoader.class.getSimpleName();

    /**
     * The constructor argument is stored as adType.
     */
    public AdLoader(int capacity) {
        this.adType = capacity;
    }

    public void failLoad(AdErrorBuilder error) {
        finishLoadDelayed(error, 0);
    }

    public final void sortAds() {
        // Orders by price, highest first, then by expire time, earliest first; prices 5 and 3 put
        // the 5 first, and at equal price expire times 100 and 200 put 100 first.
        Collections.sort(ads, new Comparator<BaseAd>() {
            @Override
            public int compare(BaseAd first, BaseAd second) {
                if (first.getPrice() != second.getPrice()) {
                    return second.getPrice() - first.getPrice();
                }
                if (first.getExpireTime() != second.getExpireTime()) {
                    return first.getExpireTime() > second.getExpireTime() ? 1 : -1;
                }
                return 0;
            }
        });
        LoggerHelper.getInstance().d(tag, "orderCount", orderCount, "loaderSize", ads.size());
    }

    /**
     * With a live listener a batch only counts toward the order: count 3 with 1 cached ad leaves
     * lockCount at 2. After release, or with no listener, the batch goes back to the placement's
     * cache and is removed from this loader's list.
     */
    public final void dispatchAds(List<BaseAd> toLoad) {
        if (toLoad != null && !toLoad.isEmpty()) {
            if (listener == null || released) {
                if (getPlacement() != null) {
                    getPlacement().addAds(toLoad);
                    synchronized (ads) {
                        for (BaseAd ad : toLoad) {
                            ads.remove(ad);
                        }
                    }
                }
            } else {
                lockCount -= toLoad.size();
            }
        }
    }

    /**
     * Removing every pending handler task also drops the timeout from finishLoadDelayed, so
     * nothing reaches the listener afterwards; the placement is told to cancel this loader's load.
     */
    public final void release() {
        listener = null;
        released = true;
        if (placement != null) {
            placement.cancelLoadAd(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void load(final int count, final LoadListener<BaseAd> listener) {
        // If the dispatcher returns false, the load stops here before any field is changed.
        if (!AdDispatcher.getInstance().requestAdWithListener(count, this, listener)) {
            LoggerHelper.getInstance().d(tag, "internalLoad deferLoadAdsBeforeInit");
            return;
        }
        if (loading) {
            LoggerHelper.getInstance().d(tag, "internalLoad", loading);
            return;
        }
        // finishLoadDelayed and postAds both need this handler, so they only work after a load
        // call has created it.
        if (handler == null) {
            handler = new Handler();
        }
        loading = true;
        lockCount = count;
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdErrorBuilder error = null;
                // A null listener or a count of zero or less ends the load with
                // INVALID_LOAD_PARAMETER.
                if (AdLoader.this.listener == null || count <= 0) {
                    String message = AdLoader.this.listener == null ? "listener is null" : "count <= 0";
                    LoggerHelper.getInstance().d(tag, "internalLoad", message);
                    error = AdError.createError(AdError.INVALID_LOAD_PARAMETER);
                } else {
                    AdPlacementController placement = getPlacement();
                    if (placement == null) {
                        LoggerHelper.getInstance().d(tag, "internalLoad placementNotFound");
                        error = AdError.createError(AdError.PLACEMENT_NOT_FOUND);
                    } else {
                        loadStartTime = System.currentTimeMillis();
                        // The timeout is armed before fetching, so LOAD_TIMEOUT fires unless
                        // onLoadFinished releases first; a timeoutMillis of zero or less arms
                        // nothing.
                        if (timeoutMillis > 0) {
                            finishLoadDelayed(AdError.createError(AdError.LOAD_TIMEOUT), timeoutMillis);
                        }
                        orderCount = count;
                        List<BaseAd> fetchedAds = placement.fetchAds(count, AdLoader.this);

                        dispatchAds(fetchedAds);

                        // The cache fell short: count 3 with 1 fetched sets pendingCount to 2 and
                        // asks the placement to load, and the listener hears back later via
                        // postAds or the timeout.
                        if (lockCount > 0) {
                            pendingCount = lockCount;
                            LoggerHelper.getInstance().d(tag, "adSize", fetchedAds.size(), "orderCount", orderCount, "lockCount", lockCount);
                            placement.loadAd(AdLoader.this);
                            return;
                        } else {
                            LoggerHelper.getInstance().d(tag, "internalLoad enough cache");
                        }
                    }
                }
                // Reached on bad input, a missing placement, or when the cache covered the whole
                // count, in which case error is null.
                onLoadFinished(error);
            }
        });
    }

    public void addAd(BaseAd ad) {
        synchronized (ads) {
            ads.add(ad);
        }
    }

    public final boolean hasAds() {
        return ads != null && !ads.isEmpty();
    }

    /**
     * Collected ads win over an error: a timeout still delivers any ads gathered, and with no ads
     * a null error becomes NO_AD_RETURNED. release runs even with no listener, so each call ends
     * the load.
     */
    public final void onLoadFinished(AdErrorBuilder error) {
        LoggerHelper.getInstance().d(tag, "adLoadFinished", error);
        if (released) {
            return;
        }
        if (listener != null) {
            if (hasAds()) {
                LoggerHelper.getInstance().d(tag, "adLoadFinished hasAdsToReturn");
                sortAds();
                listener.onAdsLoaded(AdLoader.this, ads);
            } else {
                listener.onError(AdLoader.this, error != null ? error : AdError.createError(AdError.NO_AD_RETURNED));
            }
            LoggerHelper.getInstance().d(tag, "adLoadFinished", (System.currentTimeMillis() - loadStartTime) + "ms");
        }
        release();
    }

    public final void finishLoadDelayed(final AdErrorBuilder error, long delayMillis) {
        // Needs the handler that load creates.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadFinished(error);
            }
        }, delayMillis);
    }

    public abstract AdPlacementController getPlacement();

    public final void postAds(final List<BaseAd> ads) {
        // Runs on the handler thread and finishes with no error once the delivered batches bring
        // lockCount to zero or below.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchAds(ads);
                if (lockCount <= 0) {
                    onLoadFinished(null);
                }
            }
        });
    }

    /**
     * Takes up to pendingCount ads from the placement's cache and returns how many are still
     * missing; with pendingCount 2 and 1 ad fetched it returns 1 and posts that ad, which lowers
     * lockCount from 2 to 1 without finishing.
     */
    public int receiveControlledAds() {
        int size = 0;
        AdPlacementController placement = getPlacement();
        if (placement != null) {
            List<BaseAd> ads = getPlacement().fetchAds(pendingCount, this);
            LoggerHelper.getInstance().d(tag, "receiveControlledAd", pendingCount, "fetchAd", ads.size());
            pendingCount = pendingCount - ads.size();
            size = pendingCount;
            if (ads.size() != 0) {
                postAds(ads);
            }
        }
        return size;
    }
}
