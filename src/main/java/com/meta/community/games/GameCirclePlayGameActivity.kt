/*
 * Shows the games behind a list of game ids passed in through ARouter, sorted by download count,
 * and opens a game's detail page on tap. onCreate injects the extras, builds the views and
 * adapter, then asks PlayGameViewModel for the details. Its gameDetails LiveData drives the sort,
 * the adapter fill and the count header, and errorMessage hides the progress bar and shows a
 * toast. The adapter is a lateinit field, so initAdapter has to run before the click listener, the
 * RecyclerView binding and any header update.
 */
package com.meta.community.games

import android.os.Bundle
import android.view.Gravity
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtActivity
import com.meta.common.ext.gone
import com.meta.common.ext.setMargin
import com.meta.common.ext.visible
import com.meta.common.record.ResIdBean
import com.meta.common.utils.DisplayUtil
import com.meta.common.utils.ToastUtil
import com.meta.community.R
import com.meta.community.bean.PlayGameDetail
import com.meta.p4n.trace.L
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import app.report.params.ReportParams
import kotlin.jvm.JvmField
import com.app.analytics.constants.AnalyticsConstants
import com.app.common.util.StatusBarHelper

@Route(name = "社区-游戏圈-玩游戏界面", path = "/community/playGameActivity")
class GameCirclePlayGameActivity : BaseKtActivity() {
    lateinit var viewModel: PlayGameViewModel

    lateinit var adapter: RvPlayGameAdapter

    @JvmField
    @Autowired(name = "gameList", required = true)
    var gameIdList = ArrayList<Long>()

    @JvmField
    @Autowired(name = "gameCircleId")
    var gameCircleId: String = ""

    private var playGameList: List<PlayGameDetail> = mutableListOf()

    override fun layoutId(): Int {
        return R.layout.activity_game_circle_play_game
    }

    fun initView() {
        // There is nothing to show without ids, so the screen closes before any view or request is
        // set up.
        if (gameIdList.isNullOrEmpty()) {
            finish()
            return
        }

        findViewById<ProgressBar>(R.id.pbar_play_game).visible()
        //绑定返回键
        findViewById<RelativeLayout>(R.id.rl_play_game_back).setOnClickListener {
            finish()
        }

        initAdapter()
        initItemClickListener()

        findViewById<RecyclerView>(R.id.rv_play_game).apply {
            layoutManager = LinearLayoutManager(this@GameCirclePlayGameActivity)
            adapter = this@GameCirclePlayGameActivity.adapter
        }

    }

    fun initData() {
        initViewModel()

        viewModel.loadGameDetails(gameIdList)
    }

    override fun getActName(): String {
        return "游戏圈游戏列表的GameCirclePlayGameActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, which reads gameIdList to decide whether to close.
        ARouter.getInstance().inject(this)
        StatusBarHelper.setup(this)
        initView()
        initData()
        L.d(
            "comm_play_game 游戏id们",
            gameIdList.size,
            gameIdList
        )
    }

    fun showGameList() {
        findViewById<ProgressBar>(R.id.pbar_play_game).gone()
        // addData appends to what the adapter already holds.
        adapter.addData(playGameList)

        //添加抬头
        showTotalHeader(playGameList.size)
    }

    fun initViewModel() {
        viewModel = ViewModelProvider(this).get(PlayGameViewModel::class.java)
        // The emitted list is sorted in place before being kept and shown.
        viewModel.gameDetails.observe(this, Observer<List<PlayGameDetail>> { list ->
            sortGameList(list)
            playGameList = list
            showGameList()
        })

        viewModel.errorMessage.observe(this, Observer<String>{ message ->
            findViewById<ProgressBar>(R.id.pbar_play_game).gone()
            // The header, first set to the number of requested ids, is reset to 0 on failure.
            showTotalHeader(0) //更新总的数量
            ToastUtil.showShort(getString(R.string.play_game_err))
        })
    }

    fun initItemClickListener() {
        adapter.setOnItemClickListener { ada, _, position ->
            val detailBean = ada.getItem(position)
            if (detailBean is PlayGameDetail) {
                // Rows without a detail are ignored.
                val gameDetail = detailBean.detail ?: return@setOnItemClickListener

                // The same bean is handed to the detail page and flattened into the analytics
                // event, so both carry the same category, game id and source.
                val bean = ResIdBean.newInstance().setCategoryID(4802)
                    .setGameId(gameDetail.id.toString())
                    .setSource(1)
                val module = ModulesMgr.get(IGameDetailModule::class.java)
                val info = TorteRioInfo()
                info.setGid(gameDetail.id)
                info.cdnUrl = gameDetail.cdnUrl
                info.name = gameDetail.displayName
                info.setAppDownCount(gameDetail.appDownCount)
                info.iconUrl = gameDetail.iconUrl
                info.apkSize = gameDetail.fileSize
                module.gotoDetail(this, info, bean)

                Analytics.kind(AnalyticsConstants.eventGameCirclePlayGameClick()).put("gameCircleId", gameCircleId)
                    .put(ReportParams.buildParams(bean)).send()
            }
        }
    }


    fun initAdapter() {
        adapter = RvPlayGameAdapter(playGameList.toMutableList())

        // Shows the requested id count until loaded details replace it with the real count.
        showTotalHeader(gameIdList.size)
    }

    fun showTotalHeader(size: Int) {
        val textView = TextView(this).apply {
            text = getString(R.string.play_game_total, size)
            textSize = 14f
            setTextColor(ContextCompat.getColor(this@GameCirclePlayGameActivity, R.color.text_gray_999))
            gravity = Gravity.CENTER_VERTICAL
        }
        // Each call builds a new TextView and sets it as the adapter's header.
        adapter.setHeaderView(textView)

        // The margin is posted so it is applied on a later main-thread pass, once the header is
        // attached.
        adapter.headerLayout?.post {
            adapter.headerLayout?.setMargin(DisplayUtil.dip2px(16f), DisplayUtil.dip2px(12f), 0, 0)
        }
    }

    /**
     * compareByDescending puts higher counts first and rows with no count last; for example,
     * counts 5, null, 20 sort to 20, 5, null. The cast sorts the caller's list in place, so that
     * list must be mutable.
     */
    fun sortGameList(list: List<PlayGameDetail>) {
        L.d(
            "comm_play_game 排序前",
            list
        )
        //按下载量从高到低排序
        if (list.size > 1) {
            (list as MutableList).sortWith(compareByDescending { it.detail?.appDownCount })
        }
        L.d(
            "comm_play_game 排序后",
            list
        )
    }

}
