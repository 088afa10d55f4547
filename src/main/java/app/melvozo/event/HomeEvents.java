/*
 * Defines the analytics Events for home screens, sends two of them directly, and clears the HTTP
 * disk cache after repeated Java crashes. onHappenCrash keeps the last crash time in HomeKvStore:
 * a crash within an hour of the stored time clears the cache through CacheHelper, reports
 * clearCacheByCrash and removes the stored time. Any other Java crash stores the current time. The
 * get methods return the shared static constants.
 */
package app.melvozo.event;

import app.cache.CacheHelper;
import com.meta.analytics.Analytics;
import com.meta.analytics.Event;
import com.meta.common.room.bean.LockInfoEntity;

/**
 * Home module events.
 */
public final class HomeEvents {

    public static final HomeEvents instance = new HomeEvents();

    public static final Event clickGameLibraryItem = new Event("event_game_library_click_item", "点击游戏库的游戏item");
    public static final Event clickUsed = new Event("click_used", "点击主页我正在玩列表游戏图标");
    public static final Event clickUsedMore = new Event("click_used_more", "点击主页我正在玩更多列表");
    public static final Event clickIndexEightSort = new Event("event_index_eight_sort_click", "首页八个小分类点击事件");
    public static final Event showIndexEightSort = new Event("event_index_eight_sort_show", "首页八个小分类展示事件");
    public static final Event enterHome = new Event("event_enter_home", "进入主页");
    public static final Event bottomLockRefresh = new Event("event_bottom_lock_refresh", "底栏的lockInfoEntity更新");
    public static final Event clearCacheByCrash = new Event("event_clear_cache_by_crash", "一小时内闪退两次 就清理掉HTTP的缓存");
    public static final Event clickCommunityHomePublish = new Event("event_click_community_home_publish", "点击社区-首页的发帖按钮");
    public static final Event showDownloadSuccessTips = new Event("event_download_success_tips_show", "下载完成弹窗展示");
    public static final Event clickDownloadSuccessTips = new Event("event_download_success_tips_click", "下载完成弹窗点击");
    public static final Event deviceInfos = new Event("event_device_infos", "设备信息");

    public final Event getShowIndexEightSort() {
        return showIndexEightSort;
    }

    public final Event getClickDownloadSuccessTips() {
        return clickDownloadSuccessTips;
    }

    public final Event getDeviceInfos() {
        return deviceInfos;
    }

    public final Event getClickUsedMore() {
        return clickUsedMore;
    }

    public final Event getClickUsed() {
        return clickUsed;
    }

    public final void reportBottomLock(LockInfoEntity lockInfo) {
        // The entity becomes its String.valueOf form under "status", so a null lockInfo is sent as
        // "null" rather than throwing.
        Analytics.kind(bottomLockRefresh).put("status", String.valueOf(lockInfo)).send();
    }

    public final Event getClickIndexEightSort() {
        return clickIndexEightSort;
    }

    public final Event getClickGameLibraryItem() {
        return clickGameLibraryItem;
    }

    public final Event getEnterHome() {
        return enterHome;
    }

    public final void reportClearCacheByCrash() {
        // Sends the event with no extra properties; onHappenCrash calls it right after the cache
        // is cleared.
        Analytics.kind(clearCacheByCrash).send();
    }

    /**
     * A second Java crash within an hour of the last one clears the HTTP cache (and reports it);
     * otherwise the crash time is kept. Native crashes are not counted.
     */
    public final void onHappenCrash(boolean isJavaType) {
        if (!isJavaType) {
            return;
        }
        // 0 is HomeKvStore's default when no crash time is stored, which the > 0 test below treats
        // as no earlier crash.
        long lastCrashTime = HomeKvStore.instance.getCrashTime();
        // The window is 60 * 60 * 1000 = 3,600,000 ms. With a crash stored at T, a crash at T +
        // 1,800,000 clears the cache, while one at T + 4,000,000 falls to the else branch and
        // stores a new time.
        if (lastCrashTime > 0 && System.currentTimeMillis() - lastCrashTime < 60 * 60 * 1000L) {
            CacheHelper.clearDiskCache();
            reportClearCacheByCrash();
            // Removing the time makes the next crash count as a first one, so a third crash soon
            // after only stores a time and does not clear the cache again.
            HomeKvStore.instance.clearCrashTime();
        } else {
            // Overwrites any older time, so the one-hour window always runs from the latest crash
            // that did not clear the cache.
            HomeKvStore.instance.saveCrashTime();
        }
    }

    public final Event getShowDownloadSuccessTips() {
        return showDownloadSuccessTips;
    }

    public final Event getClickCommunityHomePublish() {
        return clickCommunityHomePublish;
    }
}
