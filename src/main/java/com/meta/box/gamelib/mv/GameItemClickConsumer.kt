/*
 * Handles a tap on a game item in the game library. It builds a ResIdBean with category 3601, the
 * item's 1-based position and its game id, then either opens the game's detail page or launches
 * the game directly. The direct launch happens only when the ToggleConfig flag is on, the device
 * has no network and the game is installed. The host fragment's launching flag is set here and
 * updated by PlayLaunchResultHandler; while it is set, further launches are blocked.
 */
package com.meta.box.gamelib.mv

import androidx.core.util.Consumer
import com.meta.android.sdk.common.util.NetworkUtil
import app.report.params.ReportParams
import app.core.config.analytics.AnalyticsEvents
import app.core.home.common.support.adapter.AdapterType
import app.melvozo.event.HomeEvents
import app.home.analytics.ToggleConfig
import com.meta.analytics.Analytics
import com.meta.common.record.ResIdBean
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import com.meta.router.interfaces.business.play.IPlayModule

class GameItemClickConsumer<T> internal constructor(private val host: GameLibraryFragment, type: AdapterType?) : Consumer<TorteRioInfo> {
    override fun accept(appInfo: TorteRioInfo) {
        val resIdBean = ResIdBean.create().setCategoryID(3601)
        // Position is zero-based on the item, so the first item is reported as param1 = 1.
        val itemResIdBean = resIdBean.setParam1(appInfo.position + 1).setGameId(appInfo.gid.toString())
        // When the flag is off, every tap goes to the detail page, and the click event is sent
        // without the isNetwork field.
        if (!ToggleConfig.isClickMyGameWithoutNet) {
            ModulesMgr.get(IGameDetailModule::class.java).gotoDetail(host.context, appInfo, itemResIdBean, true)
            Analytics.kind(HomeEvents.instance.clickUsed)
                .put("gameId", appInfo.gid)
                .put("packageName", appInfo.packageName)
                .send()
            return
        }
        val isNetwork = NetworkUtil.isNetworkAvailable(host.activityContext)
        Analytics.kind(HomeEvents.instance.clickUsed)
            .put("isNetwork", if (isNetwork) 1 else 0)
            .put("gameId", appInfo.gid)
            .put("packageName", appInfo.packageName)
            .send()
        // With network available, or when the game is not installed, the detail page is shown even
        // though the flag is on.
        if (isNetwork || !ModulesMgr.get(IPlayModule::class.java).isInstall(appInfo.packageName, appInfo.isVirtual)) {
            ModulesMgr.get(IGameDetailModule::class.java).gotoDetail(host.context, appInfo, itemResIdBean, true)
            return
        }
        // A launch is already in progress, so this tap is dropped with no launch and no play
        // event.
        if (GameLibraryFragment.isLaunching(host)) {
            return
        }
        GameLibraryFragment.setLaunching(host, true)
        ModulesMgr.get(IPlayModule::class.java).launchApp(
            host.activityContext,
            appInfo.packageName,
            itemResIdBean,
            appInfo.isVirtual,
            PlayLaunchResultHandler(host)
        )
        Analytics.kind(AnalyticsEvents.getPlayGameKind())
            .put(ReportParams.buildParams(itemResIdBean))
            .send()
    }
}
