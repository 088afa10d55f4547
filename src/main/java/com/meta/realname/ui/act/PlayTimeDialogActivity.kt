/*
 * Builds the whole screen from the one PlayGameBean that start() passes in. Its canNotPlayReason
 * picks the title, the hint, and the right button's text and action, and the hours and limit it
 * carries fill the hint. The grid shares recommendList with its adapter, so updateRecommendList
 * only swaps that list's contents and reveals the recommend section. Button backgrounds and
 * recommend data are set in a coroutine on the activity's MainScope, which onDestroy cancels.
 * Either button, or opening a recommended game, closes the screen.
 */
package com.meta.realname.ui.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.recommend.adapter.RecommendGameAdapter
import com.meta.common.record.ResIdBean
import com.meta.metaxsdk.bean.RealNameResult
import com.meta.metaxsdk.utils.DisplayUtil
import com.meta.metaxsdk.utils.UIUtil
import com.meta.pojos.TorteRioInfo
import com.meta.realname.R
import com.meta.realname.RealNameInit
import com.meta.realname.bean.RecommendGameBean
import com.meta.realname.constant.RealNameToggleControl
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import com.meta.router.interfaces.business.realname.IRealNameModule
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The play-time limit before a game starts: why it can't be played now (the bean's reason), the
 * way on (login or real name, where the reason allows) and games to play instead, from the
 * recommend service when the real-name recommend toggle asks for them.
 */
class PlayTimeDialogActivity : FragmentActivity(), CoroutineScope by MainScope() {

    var pkgName: String? = null
    var playGameBean: RealNameResult.PlayGameBean? = null
    val playType = 1
    var recommendAdapter: RecommendGameAdapter? = null
    private val recommendList = mutableListOf<RecommendGameBean.DataBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_play_time_dialog)
        pkgName = intent.getStringExtra(EXTRA_PKG)
        // The cast throws if the extra is missing or of another type; start() always puts a
        // PlayGameBean under this key.
        val bean = intent.getSerializableExtra(EXTRA_BEAN) as RealNameResult.PlayGameBean
        playGameBean = bean
        val reason = bean.canNotPlayReason
        // No real name gets the single-today title, either limited reason gets the limit title,
        // and every other reason, no login included, gets the general one.
        findViewById<TextView>(R.id.tvRealNameTitle).setText(
            when (reason) {
                IRealNameModule.REASON_PLAY_NO_REAL_NAME -> R.string.meta_sdk_title_play_single_today
                IRealNameModule.REASON_PLAY_ON_LIMITED, IRealNameModule.REASON_PLAY_NO_REAL_NAME_LIMITED -> R.string.meta_sdk_title_play_limit
                else -> R.string.meta_sdk_title_play_all
            }
        )
        findViewById<TextView>(R.id.tvRealNameHint).text = when (reason) {
            IRealNameModule.REASON_PLAY_NO_LOGIN -> getString(R.string.meta_sdk_hint_two_fifteen_days, bean.durationLimit)
            // The night hints get pmHour before amHour, so they name the evening hour first and
            // the morning hour second.
            IRealNameModule.REASON_PLAY_ON_LIMITED -> getString(R.string.meta_sdk_hint_two_night_minor, bean.pmHour, bean.amHour)
            IRealNameModule.REASON_PLAY_NO_REAL_NAME_LIMITED -> getString(R.string.meta_sdk_hint_two_night_auth, bean.pmHour, bean.amHour)
            IRealNameModule.REASON_PLAY_NO_REAL_NAME -> getString(R.string.meta_sdk_hint_two_tomorrow)
            else -> getString(R.string.meta_sdk_hint_one_tomorrow)
        }
        val right = findViewById<TextView>(R.id.tvRealNameRight)
        // Login only for no login, auth for both no-real-name reasons, quit for everything else.
        right.setText(
            when (reason) {
                IRealNameModule.REASON_PLAY_NO_LOGIN -> R.string.meta_sdk_btn_login
                IRealNameModule.REASON_PLAY_NO_REAL_NAME, IRealNameModule.REASON_PLAY_NO_REAL_NAME_LIMITED -> R.string.meta_sdk_btn_auth
                else -> R.string.meta_sdk_btn_quit
            }
        )
        right.setOnClickListener {
            // Each real-name reason passes its own source, game time out or time range, to
            // toRealName. A null package name reaches toRealName as an empty string but reaches
            // toLogin as is. Any other reason does nothing here, and the screen finishes in every
            // case.
            when (reason) {
                IRealNameModule.REASON_PLAY_NO_LOGIN -> RealNameInit.toLogin(pkgName)
                IRealNameModule.REASON_PLAY_NO_REAL_NAME -> RealNameInit.toRealName(IRealNameModule.FROM_GAME_TIME_OUT_DIALOG, pkgName.orEmpty())
                IRealNameModule.REASON_PLAY_NO_REAL_NAME_LIMITED -> RealNameInit.toRealName(IRealNameModule.FROM_TIME_RANGE_DIALOG, pkgName.orEmpty())
            }
            finish()
        }
        findViewById<TextView>(R.id.tvRealNameLeft).setOnClickListener { finish() }
        // The adapter reads recommendList itself, which is why updateRecommendList refills that
        // list instead of replacing it.
        val adapter = RecommendGameAdapter(this, recommendList)
        recommendAdapter = adapter
        findViewById<GridView>(R.id.gvRealNameRecommend).apply {
            this.adapter = adapter
            onItemClickListener = ShowPlayLimitItemClickListener(this@PlayTimeDialogActivity)
        }
        launch {
            // A 20 dp corner radius, converted to pixels for this device's density.
            val radius = DisplayUtil.dip2px(this@PlayTimeDialogActivity, 20F)
            // The orange drawable comes before the grey one, the same order as
            // playLimitBackground's parameters.
            showPlayLimitBackground(
                Ref.ObjectRef(), UIUtil.createDrawable(radius, Color.parseColor("#FF9500")),
                Ref.ObjectRef(), UIUtil.createDrawable(radius, Color.parseColor("#EEEEEE"))
            )
            // Runs only after the backgrounds are set, in the same coroutine, and receives the
            // toggle's current value.
            obtainRecommendData(RealNameToggleControl.getRealNameRecommend())
        }
    }

    /** Quit on the left in grey, the way on at the right in orange. */
    fun playLimitBackground(
        leftBg: Ref.ObjectRef<GradientDrawable>,
        orangeDrawable: GradientDrawable,
        rightBg: Ref.ObjectRef<GradientDrawable>,
        grayDrawable: GradientDrawable
    ) {
        // Each ref gets its drawable first and the button then takes its background from the ref,
        // so the caller's refs end up holding exactly what is shown.
        leftBg.element = grayDrawable
        rightBg.element = orangeDrawable
        findViewById<TextView>(R.id.tvRealNameLeft).background = leftBg.element
        findViewById<TextView>(R.id.tvRealNameRight).background = rightBg.element
    }

    /**
     * Refills the list the adapter reads, so notifyDataSetChanged is enough. The recommend section
     * becomes visible on the first update, even for an empty list, and nothing here hides it
     * again.
     */
    fun updateRecommendList(list: List<RecommendGameBean.DataBean>) {
        recommendList.clear()
        recommendList.addAll(list)
        recommendAdapter?.notifyDataSetChanged()
        findViewById<View>(R.id.llRealNameRecommend).visibility = View.VISIBLE
    }

    /** A recommended game opens its detail page, where it can be downloaded and started. */
    fun playGame(context: Context, bean: RecommendGameBean.DataBean?) {
        // A null bean opens nothing and leaves the screen up.
        bean ?: return
        val info = TorteRioInfo().apply {
            gid = bean.id
            packageName = bean.packageName
            name = bean.displayName
            iconUrl = bean.iconUrl
            cdnUrl = bean.cdnUrl
        }
        // The detail page receives CATEGORY_ID 3701 as the category of the visit.
        ModulesMgr.get(IGameDetailModule::class.java).gotoDetail(context, info, ResIdBean.obtain().setCategoryID(CATEGORY_ID))
        finish()
    }

    override fun onDestroy() {
        // Cancelling the MainScope stops the coroutine started in onCreate if it is still running.
        cancel()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_BEAN = "extra_play_game"
        private const val EXTRA_PKG = "extra_string_pkg_name"
        private const val CATEGORY_ID = 3701

        fun start(context: Context, bean: RealNameResult.PlayGameBean, pkgName: String?) {
            val intent = Intent(context, PlayTimeDialogActivity::class.java)
                .putExtra(EXTRA_BEAN, bean)
                .putExtra(EXTRA_PKG, pkgName)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // itself an activity, such as an application context.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
