/*
 * Shows the user's games with an icon, a name and a download-progress overlay. Rows are refreshed
 * when EventBus progress events arrive. Only the row whose package matches the event is refreshed,
 * and the event is passed as a payload so the lighter three-argument convert runs. A full bind
 * greys the icon for non-APK entries unless they are the pending super game, and it wires a click
 * that opens details or, in the offline toggle case, launches the installed game directly. A
 * lifecycle observer unregisters from EventBus and cancels the launch-cooldown job on destroy. The
 * launching flag and pendingJob are shared by every row.
 */
package com.meta.home.recommend.adapter

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.analytics.Analytics
import com.meta.common.ext.gone
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.mmkv.MetaKV
import com.meta.common.record.ResIdBean
import com.meta.common.utils.ChannelUtil
import com.meta.common.utils.DisplayUtil
import com.meta.home.R
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.event.OnPkgProgressEvent
import com.meta.router.interfaces.business.appointment.IAppointmentModule
import com.meta.router.interfaces.business.download.IDownloadModule
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import com.meta.router.interfaces.business.play.IPlayModule
import com.meta.widget.LoadingView
import app.home.analytics.ToggleConfig
import com.app.analytics.event.AnalyticsEvents
import app.report.params.ReportParams
import app.sdk.common.util.NetworkUtil2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode

class MyGameAdapter(
  viewId: Int,
  lifecycleOwner: LifecycleOwner,
  infoList: List<TorteRioInfo>?
) :
  BaseQuickAdapter<TorteRioInfo, BaseViewHolder>(viewId, infoList as MutableList<TorteRioInfo>?), LifecycleObserver {

  /**
   * Unregistering happens only in onDestroy, so the owner's lifecycle must reach ON_DESTROY.
   */
  init {
    EventBus.getDefault().register(this)
    lifecycleOwner.lifecycle.addObserver(this)
  }

  @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    EventBus.getDefault().unregister(this)
    // Cancelling stops a pending three-second reset from touching launching after destroy.
    pendingJob?.cancel()
    pendingJob = null
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: OnPkgProgressEvent?) {
    if (event == null || data.size == 0 || TextUtils.isEmpty(event.pkgName)) {
      return
    }
    // 先记住是哪个位置是需要更新的
    var targetIndex = -1
    // The first matching packageName wins; a later duplicate row is not refreshed.
    for (i in data.indices) {
      if (TextUtils.equals(
          data[i].packageName,
          event.pkgName
        )
      ) {
        targetIndex = i
        break
      }
    }

    // Passing the event as payload makes the three-argument convert run, updating progress without
    // redoing icon, click and show report.
    if (targetIndex >= 0 && targetIndex < data.size) {
      // notifyItemChanged的overload有好几种，这个版本的才能传参
      // 实际上，放心，adapter是runOnUiThread的，目前代码里面不用太管这个
      notifyItemChanged(targetIndex, event)
    }
  }

  /**
   * Hiding the overlay also removes this gid from the appointment module's downloaded games.
   */
  private fun resetLoadingView(loadingView: LoadingView, it: TorteRioInfo) {
    loadingView.visibility = View.GONE
    ModulesMgr.get(IAppointmentModule::class.java).removeDownLoadedGame(it.gid)
  }

  /**
   * True when gid or package matches the channel's super recommended game and
   * "is_super_downloaded" is still false.
   */
  private fun isSuperGameNotDownloaded(app: TorteRioInfo): Boolean {
    return (ChannelUtil.getSuperRecommendGameId("") == app.gid.toString() || ChannelUtil.getSuperRecommendGamePkg(
      ""
    ) == app.packageName) && !MetaKV.getBoolean(
      "is_super_downloaded",
      false
    )
  }

  override fun convert(helper: BaseViewHolder, it: TorteRioInfo) {
    if (it == null) return

    val appIcon = helper.getView<ImageView>(R.id.iv_my_game)
    val loadingView = helper.getView<LoadingView>(R.id.loading_view)
    val name = helper.getViewOrNull<TextView>(R.id.tv_game_name)
    name?.text = it.name

    Glide.with(appIcon)
      .load(it.iconUrl)
      .apply(
        RequestOptions()
          .transform(
            RoundedCorners(
              DisplayUtil.dip2px(
                if (ToggleConfig.isHomeBlack3) 12f else 8f
              )
            )
          )
      )
      .into(appIcon)
    // Saturation 0 renders the icon greyscale; the else branch restores full colour at saturation
    // 1.
    if (!it.isAPK() && !isSuperGameNotDownloaded(it)) {
      resetLoadingView(loadingView, it)
      val cm = ColorMatrix()
      cm.setSaturation(0f)
      appIcon.colorFilter = ColorMatrixColorFilter(cm)
    } else {
      // For example, 40 shows the overlay at 40, while 100 or more hides it.
      val number = ModulesMgr.get(IDownloadModule::class.java)
        .getDownloadInt(it.packageName)
      loadingView.progress = number

      if (number >= 100) { // 游戏安装完毕恢复启动
        resetLoadingView(loadingView, it)
      } else {
        loadingView.visibility = View.VISIBLE
        loadingView.progress = number
      }
      val cm = ColorMatrix()
      cm.setSaturation(1f)
      appIcon.colorFilter = ColorMatrixColorFilter(cm)
    }
    // Param1 is one-based and fixed when the row is bound: adapterPosition 0 gives 1.
    val resIdBean = ResIdBean.create()
      .setCategoryID(3602)
      .setParam1(helper.adapterPosition + 1)
      .setGameId(it.gid.toString())
    helper.itemView.setOnAntiViolenceClickListener { _ ->
      if (!ToggleConfig.isClickMyGameWithoutNet) {
        ModulesMgr.get(IGameDetailModule::class.java)
          .gotoDetail(context, it, resIdBean, true)
        Analytics.kind(AnalyticsEvents.events.myGameItemClick())
          .put("pkg", it.packageName)
          .put("position", helper.adapterPosition)
          .put("gameId", it.gid)
          .send()
        return@setOnAntiViolenceClickListener
      }
      val haveNet = NetworkUtil2.isNetworkAvailable(context)
      Analytics.kind(AnalyticsEvents.events.myGameItemClick())
        .put("isNetwork", if (haveNet) 1 else 0)
        .put("pkg", it.packageName)
        .put("gameId", it.gid)
        .put("position", helper.adapterPosition)
        .send()
      // Only offline with the game installed launches directly; online or not installed falls back
      // to details.
      if (!haveNet && ModulesMgr.get(IPlayModule::class.java)
          .isInstall(it.packageName, it.isVirtual)
      ) {
        // The shared flag drops repeat taps on any row until the launch callback settles it.
        if (launching) {
          return@setOnAntiViolenceClickListener
        }
        launching = true
        ModulesMgr.get(IPlayModule::class.java)
          .launchApp(context, it.packageName, resIdBean, it.isVirtual) { launchResult ->
            pendingJob?.cancel()
            // A true result keeps launching blocked for 3000ms; false clears it at once.
            // Cancelling first leaves only the latest timer running.
            pendingJob = GlobalScope.launch(Dispatchers.Main) {
              launching = launchResult
              if (launching) {
                delay(3000)
                launching = false
              }
            }
          }
        Analytics.kind(AnalyticsEvents.events.myGameLaunch())
          .put(ReportParams.buildParams(resIdBean))
          .send()
      } else {
        ModulesMgr.get(IGameDetailModule::class.java)
          .gotoDetail(context, it, resIdBean, true)
      }
    }
    // The show event is sent on every full bind, so a rebound row reports again.
    Analytics.kind(AnalyticsEvents.events.myGameItemShow())
      .put(ReportParams.buildParams(resIdBean))
      .send()

    // These hides run last and override the progress branch above for the pending super game and
    // appointment games.
    if (isSuperGameNotDownloaded(it)) {
      loadingView.gone()
    }

    if (ModulesMgr.get(IAppointmentModule::class.java).isAppointmentGame(it.gid)) {
      loadingView.gone()
    }
  }

  /**
   * Reached from onEvent's payload; progress is re-read from the download module rather than taken
   * from the event.
   */
  override fun convert(helper: BaseViewHolder, it: TorteRioInfo, payloads: List<Any>) {
    super.convert(helper, it, payloads)
    if (it == null) return
    val loadingView = helper.getView<LoadingView>(R.id.loading_view)
    val number = ModulesMgr.get(IDownloadModule::class.java)
      .getDownloadInt(it.packageName)
    loadingView.progress = number
    if (number >= 100) { // 游戏安装完毕恢复启动
      resetLoadingView(loadingView, it)
    } else {
      loadingView.visibility = View.VISIBLE
      loadingView.progress = number
    }
    // Same hiding rules as the full bind, plus non-APK entries.
    if (!it.isAPK() || isSuperGameNotDownloaded(it) ||
      ModulesMgr.get(IAppointmentModule::class.java).isAppointmentGame(it.gid)
    ) {
      loadingView.gone()
    }
    // Setting the flag makes isSuperGameNotDownloaded false for later binds, so a non-APK super
    // game is then greyed like the others.
    if (isSuperGameNotDownloaded(it)) {
      MetaKV.putBoolean("is_super_downloaded", true)
    }
  }

  /**
   * Replaced by each launch callback and cancelled in onDestroy.
   */
  private var pendingJob: Job? = null
  private var launching = false

  companion object
}
