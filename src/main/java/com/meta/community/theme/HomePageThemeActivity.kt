/*
 * Shows a two-column grid of themes for the uuidMine user, lets the user switch to an activated
 * theme, and can grant a game-linked theme when a matching game package is found. onCreate runs
 * initView, which builds the grid from locally saved status, then initData, which observes the
 * view model and asks it for the available themes. That result marks activated rows, saves status
 * and may request the user's games; a matching package leads to activateTheme, whose success opens
 * the receive dialog. Using a theme shows a loading overlay until usingThemeResult hides it and
 * selectTheme updates checks, saved status and posts a ThemeInfo event.
 */
package com.meta.community.theme

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Interpolator
import android.widget.CheckBox
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.community.core.analytics.AnalyticsConstants
import app.community.event.ThemeInfo
import app.feed.report.params.CommunityThemes
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtActivity
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.ext.gone
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.ext.visible
import com.meta.common.utils.ToastUtil
import com.meta.community.R
import com.meta.community.bean.ThemesBean
import com.meta.p4n.trace.L
import kotlin.jvm.JvmField
import kotlin.math.pow
import kotlin.math.sin
import org.greenrobot.eventbus.EventBus

/**
 * 主页主题
 */
@Route(
    path = "/community/homePageThemeActivity",
    name = "\u793e\u533a-\u4e2a\u4eba\u4e3b\u9875-\u4e3b\u9898"
)
class HomePageThemeActivity : BaseKtActivity() {
    /**
     * Filled from the intent extra of the same name; it keys every CommunityThemes save and the
     * posted ThemeInfo.
     */
    @JvmField
    @Autowired(name = "uuidMine", required = true)
    var uuidMine: String? = ""

    /**
     * loadThemes checks the row whose themeCode equals this value; injection overwrites the
     * default with the extra, so a missing extra leaves it null.
     */
    @JvmField
    @Autowired(name = "usingThemeCode")
    var usingThemeCode: String? = CommunityThemes.defaultPageCode

    /**
     * Created in observeViewModel, so initData must run before any click or dialog reaches it.
     */
    private lateinit var viewModel: HomePageThemeViewModel
    private lateinit var adapter: RvThemeAdapter
    /**
     * Holds codes reported with status 1 plus the default code; activateWorldTheme reads it to
     * decide whether to fetch games.
     */
    private val activateThemeList = ArrayList<String>()

    // elastic overshoot used by the check box scale animation
    private val interpolator = Interpolator { t ->
        (2.0.pow(-10.0 * t) * sin((t - 0.1f) * (2f * Math.PI) / 0.4f) + 1).toFloat()
    }

    override fun layoutId(): Int {
        return R.layout.activity_home_page_theme
    }

    /**
     * Injection has to come before initView, because loadThemes reads uuidMine and usingThemeCode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        ARouter.getInstance().inject(this)
        initView()
        initData()
    }

    override fun getActName(): String {
        return "社区个人主页主题HomePageThemeActivity"
    }

    /**
     * Observers are attached before the load, so the themeSituations result reaches the adapter
     * built in initView.
     */
    private fun initData() {
        observeViewModel()
        viewModel.loadAvailableThemes()
    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.rl_theme_back).setOnAntiViolenceClickListener {
            finish()
        }
        // The grid starts from locally saved status and is corrected by the themeSituations
        // observer once the view model answers.
        adapter = RvThemeAdapter(loadThemes())
        adapter.addChildClickViewIds(R.id.rl_theme_cover)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = adapter.getItem(position)
                if (view == null || data !is ThemesBean) return
                if (view.id == R.id.rl_theme_cover) {
                    Analytics.kind(AnalyticsConstants.AnalyticsEvent.themeCoverClick()).send()
                    // A locked theme only shows its requirement; an activated, unchecked one is
                    // applied through the view model, and tapping the already checked one does
                    // nothing.
                    if (!data.isActivated) {
                        showNotOwnThemeDialog(data)
                    } else if (!data.isChecked) {
                        // The overlay stays up until usingThemeResult arrives and hides it.
                        findViewById<RelativeLayout>(R.id.rll_themes_loading).visible()
                        viewModel.useTheme(data)
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv_theme).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_theme).layoutManager = GridLayoutManager(this, 2)
    }

    /**
     * Only the theme whose checkbox is unchecked gets checked. Every other row gets unchecked, in
     * its data and in its checkbox view when one is returned, so at most one row stays checked.
     */
    private fun selectTheme(theme: ThemesBean) {
        // The bean is matched by equals against the adapter data; only a bean present there gives
        // a meaningful position.
        if (!adapter.data.contains(theme)) {
            L.d("comm_themes 不包含所选主题")
            return
        }
        // When no check box view comes back for this position, the apply block is skipped, so
        // neither data, saved status nor the event changes.
        val position = adapter.getItemPosition(theme)
        (adapter.getViewByPosition(position, R.id.cb_theme_item) as? CheckBox)?.apply {
            if (!isChecked) {
                isChecked = true
                theme.isChecked = true
                playScaleAnimation(this)
                adapter.data.forEachIndexed { index, themeItem ->
                    val itemBox = adapter.getViewByPosition(index, R.id.cb_theme_item) as? CheckBox
                    if (index != position && (themeItem.isChecked || itemBox?.isChecked == true)) {
                        L.d("comm_themes 不再选你了")
                        themeItem.isChecked = false
                        itemBox?.isChecked = false
                    }
                }
                // Saving after the loop means the stored status holds only this row as checked.
                CommunityThemes.saveSelectedTheme(uuidMine, theme)
                CommunityThemes.saveThemeStatus(uuidMine, adapter.data)
                EventBus.getDefault().post(ThemeInfo(theme, uuidMine.orEmpty()))
            }
        }
    }

    private fun loadThemes(): MutableList<ThemesBean> {
        // With nothing stored for this user, the list falls back to the two built-in themes.
        val themes = CommunityThemes.syncThemeStatus(uuidMine) ?: mutableListOf(
            CommunityThemes.defaultTheme,
            CommunityThemes.miniWorldTheme
        )
        themes.forEach {
            // Checked state always comes from usingThemeCode, overriding whatever was saved.
            it.isChecked = TextUtils.equals(it.themeCode, usingThemeCode)
        }
        return themes
    }

    private fun playScaleAnimation(view: CheckBox) {
        // Both axes go 1 to 1.2 and back over 1000 ms, shaped by the overshoot interpolator, so
        // the box pops and settles at normal size.
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1f)
        val animatorX = AnimatorSet()
        animatorX.duration = 1000L
        animatorX.interpolator = interpolator
        animatorX.playTogether(scaleX, scaleY)
        animatorX.start()
    }

    private fun showReceiveThemeDialog(theme: ThemesBean) {
        L.d("comm_themes 获得主题弹窗")
        // The bean is marked activated before the dialog shows, so the grid reflects the grant
        // even if the user only dismisses.
        theme.isActivated = true
        SimpleDialogFragment.newInstance()
            .withLayoutRes(R.layout.dialog_receive_new_theme)
            .setPendingText(R.id.tv_receive_theme_desc, theme.themeDesc)
            .setPendingText(
                R.id.tv_receive_theme_title,
                getString(R.string.comm_home_page_theme_receive_theme, theme.themeName)
            )
            .setClickListener(R.id.tv_receive_theme_use) {
                // Option 1 records the use button and option 2 the dismiss button; use follows the
                // same loading and useTheme path as a grid tap.
                Analytics.kind(AnalyticsConstants.AnalyticsEvent.receiveThemeDialogClick()).put("option", "1").send()
                findViewById<RelativeLayout>(R.id.rll_themes_loading).visible()
                viewModel.useTheme(theme)
            }
            .setClickListener(R.id.tv_receive_theme_i_know) {
                Analytics.kind(AnalyticsConstants.AnalyticsEvent.receiveThemeDialogClick()).put("option", "2").send()
            }
            .withImagePlaceholder(R.id.iv_receive_theme_icon, theme.themeIcon)
            .withCancelable(false)
            .withDismissOnClick(true)
            .showIn(this@HomePageThemeActivity)
    }

    /**
     * Shows the theme's ownRequirement text; its single button only dismisses.
     */
    private fun showNotOwnThemeDialog(theme: ThemesBean) {
        SimpleDialogFragment.newInstance()
            .withLayoutRes(R.layout.dialog_deactivation_theme)
            .setPendingText(R.id.iv_not_own_theme_desc, theme.ownRequirement)
            .setClickListener(R.id.tv_not_own_theme_i_know) {

            }
            .withCancelable(false)
            .withDismissOnClick(true)
            .withImmersive(false)
            .showIn(this@HomePageThemeActivity)
    }

    private fun activateWorldTheme() {
        // Skips the games lookup when the game-linked theme is already activated.
        if (activateThemeList.contains(CommunityThemes.miniWorldPageCode)) {
            L.d("comm_themes 已经有迷你世界主题了")
            return
        }
        viewModel.loadMyGames()
    }

    private fun observeViewModel() {
        viewModel = ViewModelProvider(this).get(HomePageThemeViewModel::class.java)
        // Each result pairs a success flag with the theme; failure leaves checks unchanged and
        // shows a toast.
        viewModel.usingThemeResult.observe(this) {
            val result = it.first
            val activatedTheme = it.second
            findViewById<RelativeLayout>(R.id.rll_themes_loading).gone()
            if (result) {
                selectTheme(activatedTheme)
            } else {
                ToastUtil.showShort(R.string.comm_home_page_followed_failed)
            }
        }
        viewModel.activateResult.observe(this) {
            val result = it.first
            val activatedTheme = it.second
            // Only a theme still in the list is granted; saveThemeStatus comes after
            // showReceiveThemeDialog because that call sets isActivated on the bean.
            if (result && adapter.data.contains(activatedTheme)) {
                L.d("comm_themes 激活迷你世界成功")
                showReceiveThemeDialog(activatedTheme)
                CommunityThemes.saveThemeStatus(uuidMine, adapter.data)
            } else {
                ToastUtil.showShort(R.string.comm_home_page_followed_failed)
            }
        }
        viewModel.themeSituations.observe(this) {
            L.d("comm_themes 激活主题列表", it)
            if (!it.isNullOrEmpty()) {
                // status 1 marks an activated theme
                activateThemeList.addAll(it.filter { theme -> theme.status == 1 }
                    .map { theme -> theme.themeCode })
            }
            // The default theme always counts as activated, even if the view model omits it.
            if (!activateThemeList.contains(CommunityThemes.defaultPageCode)) {
                activateThemeList.add(CommunityThemes.defaultPageCode)
            }
            // This only sets isActivated and never clears it, so a row already activated stays
            // activated.
            adapter.data.forEach { themesBean ->
                activateThemeList.forEach { code ->
                    if (TextUtils.equals(code, themesBean.themeCode)) {
                        themesBean.isActivated = true
                    }
                }
            }
            // Status is saved before the games check, which may then request an activation.
            CommunityThemes.saveThemeStatus(uuidMine, adapter.data)
            activateWorldTheme()
        }
        viewModel.myGames.observe(this) {
            L.d("comm_themes 获得我的游戏列表", it)
            // A null or empty games list grants nothing.
            if (it.isNullOrEmpty()) return@observe
            adapter.data.forEach { themesBean ->
                L.d("comm_themes", themesBean.themeName, themesBean.isActivated, TextUtils.equals(themesBean.gamePkgName, CommunityThemes.miniWorldOldPkgName))
                // Only a row not yet activated whose gamePkgName equals miniWorldOldPkgName is a
                // candidate.
                if (!themesBean.gamePkgName.isNullOrEmpty() && !themesBean.isActivated && TextUtils.equals(themesBean.gamePkgName, CommunityThemes.miniWorldOldPkgName)) {
                    it.forEach { dataBean ->
                        L.d("comm_themes 有迷你世界")
                        // A game matches by the row's gamePkgName or, when gamePkgNames has
                        // exactly two entries, by either entry; the first match requests
                        // activation and leaves the whole observer, so each games result sends at
                        // most one request.
                        if (TextUtils.equals(dataBean.packageName, themesBean.gamePkgName)) {
                            viewModel.activateTheme(themesBean, 1)
                            return@observe
                        }
                        themesBean.gamePkgNames?.apply {
                            if(size == 2) {
                                forEach { pkgName ->
                                    if (pkgName == dataBean.packageName) {
                                        viewModel.activateTheme(themesBean, 1)
                                        return@observe
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object
}
