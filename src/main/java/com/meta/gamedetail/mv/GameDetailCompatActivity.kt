package com.meta.gamedetail.mv

import android.os.Bundle
import android.text.format.Formatter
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
import com.meta.pojos.TorteRioInfo

/**
 * The game detail screen that gotoDetail opens: the game's head (icon, name, size) and its
 * description, loaded by GameDetailCompatViewModel. The extras come in through the hand-written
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

    override fun getActName(): String = "游戏详情页"

    override fun layoutId(): Int = R.layout.activity_game_detail_compat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        viewModel = ViewModelProvider(this).get(GameDetailCompatViewModel::class.java)
        viewModel.infoLiveData.observe(this) { showInfo(it) }
        viewModel.errorMsgLiveData.observe(this) { ToastUtil.showShort(it) }
        viewModel.setAppInfo(info, gameId)
    }

    private fun showInfo(info: TorteRioInfo) {
        findViewById<TextView>(R.id.tv_game_name).text = info.name
        findViewById<TextView>(R.id.tv_apk_size).text = Formatter.formatFileSize(this, info.apkSize)
        findViewById<TextView>(R.id.tv_game_desc).text = info.description
        Glide.with(this).load(info.iconUrl).placeholder(R.drawable.game_detail_icon_placeholder)
            .into(findViewById<ImageView>(R.id.iv_game_icon))
    }
}
