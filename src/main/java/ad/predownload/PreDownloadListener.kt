/*
 * Watches EventBus download-progress and game-open events for one package and relays them to the
 * shared DownloadCallbackProxy. Each instance registers itself on construction and ignores events
 * for other packages. A failed download or an open-game event for the package unregisters it. A
 * successful download keeps it registered, and unless the stored listener asks for a later start,
 * the game is launched right away.
 */
package ad.predownload

import android.text.TextUtils
import com.meta.box.component.ad.R
import com.meta.box.component.ad.predownload.PreDownloadUtil
import com.meta.common.utils.ToastUtil
import com.meta.p4n.trace.L
import com.meta.pojos.TorteRioInfo
import com.meta.router.event.OnOpenGameEvent
import com.meta.router.event.OnPkgProgressEvent
import com.meta.router.getImpl
import com.meta.router.interfaces.business.download.IDownloadModule
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PreDownloadListener(pkg: String) {

    init {
        EventBus.getDefault().register(this)
    }

    val pkg = pkg

    /**
     * Runs on a background thread; events for other packages return before any work is done.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: OnPkgProgressEvent?){
        event ?: return
        val thatPkg = event.info.packageName
        if(!TextUtils.equals(pkg, thatPkg)){
            return
        }

        L.i("jdoe_pre_lis", thatPkg)

        when(event.status){
            OnPkgProgressEvent.DownloadStatus.LOADING -> {
                // Scales progress by 100 and truncates it, so 0.375 becomes 37.
                DownloadCallbackProxy.Provider.getInstance().notifyDownloadProgress(thatPkg, (event.progress * 100).toInt())
            }
            OnPkgProgressEvent.DownloadStatus.FAILURE -> {
                // Unregisters before notifying, so no further events reach this instance after a
                // failure.
                EventBus.getDefault().unregister(this)
                DownloadCallbackProxy.Provider.getInstance().notifyDownloadFinish(thatPkg, false)
            }
            OnPkgProgressEvent.DownloadStatus.SUCCESS -> {
                PreDownloadUtil.updateDownloadStatus(thatPkg, 2)
                DbChecker.checkDbExist(event.info)
                DownloadCallbackProxy.Provider.getInstance().notifyDownloadFinish(thatPkg, true)
                // isLaterStart returns false when no listener is stored for the package, so in
                // that case the game is launched automatically.
                if(!DownloadCallbackProxy.Provider.getInstance().isLaterStart(pkg)){
                    ToastUtil.showShort(R.string.start_game_tips)
                    PreDownloadUtil.launchGame(pkg)
                }
            }
            else -> {}
        }
    }

    /**
     * Delivered on the main thread; this is the only path that unregisters the instance after a
     * successful download.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnOpenGameEvent){
        if(TextUtils.equals(event.pkg, pkg)){
            L.i("jdoe_open_ad_game", pkg)
            EventBus.getDefault().unregister(this)
            DownloadCallbackProxy.Provider.getInstance().notifyLaunch(pkg)
        }
    }

    /**
     * The companion is named DbChecker, so checkDbExist is called through that name; it hands the
     * info to the download module resolved through getImpl.
     */
    companion object DbChecker {
        fun checkDbExist(info: TorteRioInfo){
            getImpl(IDownloadModule::class.java).launchCheckDBExist(info)
        }
    }
}
