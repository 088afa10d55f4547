package com.meta.gamedetail.mv

import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.meta.common.base.BaseKtActivity
import com.meta.common.record.ResIdBean
import com.meta.common.utils.ToastUtil
import com.meta.gamedetail.R
import com.meta.gamedetail.widget.GameDetailTitleBarLayout
import com.meta.pojos.TorteRioInfo

/**
 * The older detail screen that gotoNativeDetail opens (gotoDetail's fallback for a game with
 * neither id nor CDN url): the game's icon, name, size and description, loaded by
 * GameDetailViewModelLegacy; a tap on the name shows the game's id, package and CDN url. The
 * extras come in through the hand-written GameDetailActivityLegacy$$ARouter$$Autowired.
 */
@Route(path = "/detail/native")
class GameDetailActivityLegacy : BaseKtActivity() {
    var gameId: Long = 0
    var residBean: ResIdBean? = null
    var info: TorteRioInfo? = null
    var isLaunching = false

    lateinit var viewModel: GameDetailViewModelLegacy

    override fun getActName(): String = "游戏详情页"

    override fun layoutId(): Int = R.layout.activity_game_detail_legacy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        viewModel = ViewModelProvider(this).get(GameDetailViewModelLegacy::class.java)
        viewModel.infoLiveData.observe(this) { showInfo(it) }
        viewModel.errorMsgLiveData.observe(this) { ToastUtil.showShort(it) }
        ActiveRequestCallback(gameId)
        findViewById<View>(R.id.btn_start).setOnClickListener(LegacyStartButtonClick(this))
        findViewById<GameDetailTitleBarLayout>(R.id.titleBar).backClickCallback = { finish() }
        viewModel.setAppInfo(info, gameId)
    }

    private fun showInfo(info: TorteRioInfo) {
        val name = findViewById<TextView>(R.id.tv_game_name)
        name.text = info.name
        findViewById<GameDetailTitleBarLayout>(R.id.titleBar).setTitle(info.name)
        name.setOnClickListener(GameIdsToastClick(info))
        findViewById<TextView>(R.id.tv_apk_size).text = Formatter.formatFileSize(this, info.apkSize)
        findViewById<TextView>(R.id.tv_game_desc).text = info.description
        Glide.with(this).load(info.iconUrl).placeholder(R.drawable.game_detail_icon_placeholder)
            .into(findViewById<ImageView>(R.id.iv_game_icon))
    }

    /** The bottom button's step: 1 once tapped, 2 once the host's init has run after the tap (LegacyStartButtonClick). */
    private var step = 0

    fun setStep(step: Int) {
        this.step = step
    }

    /** The bottom button takes no new tap while its last one waits for the host's init. */
    fun refreshStatus() {
        findViewById<View>(R.id.btn_start).isEnabled = step != 1
    }
}
