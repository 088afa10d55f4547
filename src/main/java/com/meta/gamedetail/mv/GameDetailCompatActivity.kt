package com.meta.gamedetail.mv

import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.gamedetail.GameDetailToggles
import app.gamedetail.module.ui.tab.TabItemView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.meta.common.base.BaseKtActivity
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.record.ResIdBean
import com.meta.common.utils.ToastUtil
import com.meta.gamedetail.R
import com.meta.gamedetail.bean.TabInfo
import com.meta.gamedetail.mv.adapter.GameDetailTabPagerAdapter
import com.meta.gamedetail.utils.GameSubscribeUtils
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.event.OnPkgProgressEvent
import com.meta.router.interfaces.business.download.IDownloadModule
import com.meta.router.interfaces.business.play.IPlayModule
import app.base.common.util.AppPaths
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The game detail screen that gotoDetail opens: the game's head (icon, name, size, score, comment
 * and booking counts), its booking button, its download/launch button, its description and its
 * tabs, loaded by GameDetailCompatViewModel. The extras come in through the hand-written
 * GameDetailCompatActivity$$ARouter$$Autowired.
 */
@Route(path = "/detail/compat")
class GameDetailCompatActivity : BaseKtActivity() {
    var gameId: Long = 0
    var residBean: ResIdBean? = null
    var info: TorteRioInfo? = null
    var jumpTab: Int = 1
    var isFromMyGame: Boolean = false
    var loactionId: Int = 0

    lateinit var viewModel: GameDetailCompatViewModel

    /** Set while a launch holds the button (LaunchAppCallback), so repeat taps are dropped. */
    var waitingForLaunch = false

    /** Whether the game is installed where it runs; setting it shows the button anew. */
    var isInstalled = false
        set(value) {
            field = value
            startApp()
        }
    private var onScrollListener: OnScrollListener? = null

    /** Told of each scroll of the page: its new and old y and the band that the tab pages show in. */
    interface OnScrollListener {
        fun onScroll(view: View, newY: Int, oldY: Int, firstY: Int, lastY: Int)
    }

    fun setOnScrollListener(listener: OnScrollListener) {
        onScrollListener = listener
    }

    /** The screen band that the tab pages show in: its top and its bottom y. */
    val topAndBottomY: IntArray
        get() {
            val pager = findViewById<View>(R.id.viewPager)
            val location = IntArray(2).also { pager.getLocationOnScreen(it) }
            return intArrayOf(location[1], location[1] + pager.height)
        }

    override fun getActName(): String = "游戏详情页"

    override fun layoutId(): Int = R.layout.activity_game_detail_compat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        viewModel = ViewModelProvider(this).get(GameDetailCompatViewModel::class.java)
        viewModel.infoLiveData.observe(this) {
            showInfo(it)
            showTabs(it)
        }
        viewModel.errorMsgLiveData.observe(this) { ToastUtil.showShort(it) }
        viewModel.score.observe(this) { findViewById<TextView>(R.id.tv_rating).text = getString(R.string.game_detail_score, it) }
        viewModel.commentCount.observe(this) { findViewById<TextView>(R.id.tv_comment).text = getString(R.string.game_detail_comment_count, it) }
        viewModel.bookingCount.observe(this) { findViewById<TextView>(R.id.tv_booking_count).text = getString(R.string.game_detail_booking_count, it) }
        viewModel.subscribeResult.observe(this) { onBookingChanged(it.second) }
        viewModel.cancelResult.observe(this) { onBookingChanged(it.second) }
        findViewById<View>(R.id.btn_subscribe).setOnClickListener {
            if (GameSubscribeUtils.isSubscribed(viewModel.info.gid)) viewModel.cancelSubscribe() else showSubscribeDialog()
        }
        findViewById<View>(R.id.btn_start).setOnClickListener { onStartClick() }
        EventBus.getDefault().register(this)
        viewModel.setAppInfo(info, gameId)
        viewModel.loadBookingCount()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Installed: launches the game through IPlayModule. Otherwise an apk already in the engine's
     * place is installed from it, and anything else is handed to IDownloadModule.
     */
    private fun onStartClick() {
        val game = viewModel.info
        if (isInstalled) {
            if (waitingForLaunch) return
            ModulesMgr.get(IPlayModule::class.java)
                .launchApp(this, game.packageName, residBean, game.isVirtual, LaunchAppCallback(this))
            return
        }
        val module = ModulesMgr.get(IDownloadModule::class.java)
        val apk = File(AppPaths.apkDirOf(game.packageName), "base.apk")
        if (game.isVirtual && apk.isFile) {
            module.installVirtualFromFile(game, apk, InstallProgressCallback(this, game, module, apk))
        } else if (!module.start(game, 0, true, residBean)) {
            onInstallFailed()
        }
    }

    /** The download's progress and result for this game, posted by the download module. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnPkgProgressEvent) {
        if (event.pkgName != viewModel.info.packageName) return
        when (event.status) {
            OnPkgProgressEvent.DownloadStatus.LOADING -> findViewById<TextView>(R.id.btn_start).text =
                getString(R.string.game_detail_downloading, (event.progress * 100).toInt())
            OnPkgProgressEvent.DownloadStatus.SUCCESS ->
                isInstalled = ModulesMgr.get(IPlayModule::class.java).isInstall(event.pkgName, viewModel.info.isVirtual)
            OnPkgProgressEvent.DownloadStatus.FAILURE -> onInstallFailed()
            else -> startApp()
        }
    }

    /** Shows the button for the game's state: start once it is installed, else download. */
    fun startApp() {
        findViewById<TextView>(R.id.btn_start).setText(if (isInstalled) R.string.game_detail_launch else R.string.game_detail_download)
    }

    fun onInstallFailed() {
        ToastUtil.showShort(getString(R.string.game_detail_download_failed))
        startApp()
    }

    private fun onBookingChanged(message: String) {
        ToastUtil.showShort(message)
        findViewById<TextView>(R.id.btn_subscribe).setText(
            if (GameSubscribeUtils.isSubscribed(viewModel.info.gid)) R.string.game_detail_subscribed else R.string.game_detail_subscribe
        )
        viewModel.loadBookingCount()
    }

    /** The tabs come once, for the first info shown: brief, comments and, with its toggle, related games. */
    private fun showTabs(info: TorteRioInfo) {
        val pager = findViewById<ViewPager>(R.id.viewPager)
        if (pager.adapter != null) return
        val tabs = arrayListOf(
            TabInfo(TabInfo.ID_BRIEF, getString(R.string.game_detail_tab_brief), TabInfo.getBriefUrl(info.gid, info.cdnUrl),
                TabInfo.getQuestionUrl(info.gid, info.appName)),
            TabInfo(TabInfo.ID_COMMENT, getString(R.string.game_detail_tab_comment), TabInfo.getCommentUrl(info.gid))
        )
        if (GameDetailToggles.isRecommendEnabled()) {
            tabs += TabInfo(TabInfo.ID_RECOMMEND, getString(R.string.game_detail_tab_recommend), "", gameId = info.gid,
                gamePackageName = info.packageName)
        }
        pager.adapter = GameDetailTabPagerAdapter(tabs, supportFragmentManager, residBean)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(pager)
        tabs.forEachIndexed { i, tab -> tabLayout.getTabAt(i)?.customView = TabItemView(this).apply { setTabTitle(tab.title) } }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = (tab.customView as TabItemView).setSelect(true)
            override fun onTabUnselected(tab: TabLayout.Tab) = (tab.customView as TabItemView).setSelect(false)
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        pager.currentItem = tabs.indexOfFirst { it.id == jumpTab }.coerceAtLeast(0)
        (tabLayout.getTabAt(pager.currentItem)?.customView as TabItemView).setSelect(true)
    }

    private fun showInfo(info: TorteRioInfo) {
        isInstalled = ModulesMgr.get(IPlayModule::class.java).isInstall(info.packageName, info.isVirtual)
        findViewById<TextView>(R.id.tv_game_name).text = info.name
        findViewById<TextView>(R.id.tv_apk_size).text = Formatter.formatFileSize(this, info.apkSize)
        findViewById<TextView>(R.id.tv_game_desc).text = info.description
        Glide.with(this).load(info.iconUrl).placeholder(R.drawable.game_detail_icon_placeholder)
            .into(findViewById<ImageView>(R.id.iv_game_icon))
    }

    /** Booking asks for a phone number first (SubscribeDialogListener); the dialog books with it or without one. */
    private fun showSubscribeDialog() {
        val dialog = SimpleDialogFragment.newInstance().withLayoutRes(R.layout.dialog_game_detail_subscribe)
        dialog.setListener(SubscribeDialogListener(this, dialog)).showIn(this)
    }

    fun showToast(message: String) = ToastUtil.showShort(message)
}
