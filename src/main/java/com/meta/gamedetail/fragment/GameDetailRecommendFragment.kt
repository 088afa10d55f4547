/*
 * Shows a four-column grid of games recommended for the current game and sends show, hide and
 * click analytics for each grid position. The fragment-scoped GameDetailRecommendViewModel loads
 * the list and pushes it through recommendList into the adapter. The activity-scoped
 * GameDetailCompatViewModel starts a reload whenever the game's package name changes. Visibility
 * is tracked in two places: mVisibleRange holds the first and last adapter positions inside the
 * activity's top and bottom screen bounds, and showedArray holds positions already reported by the
 * attach listener. onResume, onPause and scrolling compare the old range with the new one and
 * report the positions that entered or left it.
 */
package com.meta.gamedetail.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtFragment
import com.meta.common.base.LibApp
import com.meta.common.ext.set
import com.meta.common.record.ResIdBean
import com.meta.common.utils.DisplayUtil
import com.meta.common.utils.OneClickUtil
import com.meta.common.utils.ToastUtil
import com.meta.gamedetail.R
import com.meta.gamedetail.bean.RecommendGameData
import com.meta.gamedetail.bean.RecommendListData
import com.meta.gamedetail.mv.GameDetailCompatActivity
import com.meta.gamedetail.mv.GameDetailCompatViewModel
import com.meta.gamedetail.mv.adapter.GameDetailRecommendRvAdapter
import com.meta.gamedetail.mv.viewmodels.GameDetailRecommendViewModel
import com.meta.p4n.trace.L
import com.meta.pojos.TorteRioInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import com.meta.widget.LoadingStateView
import com.meta.widget.recyclerview.MetaRecyclerView
import app.gamedetail.GameDetailEvents
import app.gamedetail.GameDetailToggles
import app.shared.analytics.event.AnalyticsEvents
import community.widget.ControlLoadMoreView
import app.report.params.ReportParams

/**
 * recommendAdapter is created in initView and used by the observers registered in initData, so the
 * adapter must exist before the first list or error arrives.
 */
class GameDetailRecommendFragment : BaseKtFragment() {
    /**
     * Incremented once per initData and sent as reqCount in every hide and click payload, so the
     * first load reports 1.
     */
    private var reqCount = 0
    /**
     * Read from the KEY_TAB_ID argument, keeping 0 when the argument is absent.
     */
    private var tabId = 0
    private lateinit var recommendAdapter: GameDetailRecommendRvAdapter
    private lateinit var metaInfoUpdateViewModel: GameDetailCompatViewModel
    private lateinit var gameDetailRecommendViewModel: GameDetailRecommendViewModel
    /**
     * The detail page's own game, used for loadRecommend and as the ResIdBean game id of hide
     * events. Payloads carry the item's own id instead.
     */
    private var gameId: Long = 0
    /**
     * Set to true by the first accepted scroll and by onPause, and nothing in this class sets it
     * back to false. After that, the attach listener no longer marks items and exposures come only
     * from range comparisons.
     */
    private var stopReport = false

    /**
     * Copied from the toggle in updateReportFlag. When true, hides and clicks also send itemShow1
     * or itemClick1, and specFlag becomes "1".
     */
    private var reportEnabled = false
    /**
     * Shared buffer for getLocationOnScreen in the two find methods; the last element is the
     * screen y of the view's top.
     */
    private val mScreenLoc = IntArray(2)
    /**
     * Separate buffer for the posted callback in markItemShown, so it does not share mScreenLoc
     * with the find methods.
     */
    private val mItemLoc = IntArray(2)
    /**
     * First and last visible adapter positions, starting at [0, 0]. It stays unchanged whenever
     * either bound cannot be resolved.
     */
    private var mVisibleRange = intArrayOf(0, 0)
    /**
     * Read once when the fragment is constructed and used as the upper bound in markItemShown.
     */
    private var screenHeight = DisplayUtil.getScreenHeight(LibApp.getContext())

    // 对于已经上报过的 item，不再上报
    private var showedArray = HashMap<Int, Int>()
    override fun layoutId(): Int {
        return R.layout.fragment_game_detail_recommend
    }

    /**
     * Starts from the argument and is replaced by updateGamePkgName when the activity reports a
     * different, non-empty name.
     */
    private var gamePackageName = ""
    /**
     * Starts as "" and is replaced by each list response's reqId, which may be null. ResIdBean
     * receives it through toString, so a null becomes the text "null".
     */
    private var reqId: String? = ""
    /**
     * Passed as the last loadRecommend argument: "2" by default, and "1" once updateReportFlag
     * finds the toggle on.
     */
    private var specFlag = "2"
    /**
     * Takes the activity's topAndBottomY as the visible screen band. If the host is not a
     * GameDetailCompatActivity, both bounds are null, the find methods return null and
     * mVisibleRange is left as it was.
     */
    private fun updateScreenLoc() {
        val pair = (requireActivity() as? GameDetailCompatActivity)?.topAndBottomY
        val firstY = pair?.first()
        val lastY = pair?.last()

        // 计算当前可见区域
        val firstVisibleItemPosition = findFirstVisiblePosition(firstY)
        firstVisibleItemPosition?.let {
            findLastVisiblePosition(lastY)?.let { lastVisibleItemPosition ->
                mVisibleRange = intArrayOf(it, lastVisibleItemPosition)
            }
        }
    }

    /**
     * The recommend view model belongs to this fragment; the compat view model comes from the
     * activity, so both share the activity's game info.
     */
    private fun initViewModels() {
        gameDetailRecommendViewModel = ViewModelProvider(this)[GameDetailRecommendViewModel::class.java]
        metaInfoUpdateViewModel = ViewModelProvider(requireActivity())[GameDetailCompatViewModel::class.java]
        // Reloads only when updateGamePkgName reports a real change, so repeated info for the same
        // package sends no new request.
        metaInfoUpdateViewModel.infoLiveData.observe(this) { info: TorteRioInfo ->
            if (updateGamePkgName(info.packageName)) {
                gameDetailRecommendViewModel.loadRecommend(
                    reqId, 3305.toString(), gameId, gamePackageName, specFlag
                )
            }
        }
        // reqId is replaced before the list is checked, so even an empty response changes the
        // reqId used by later requests and events.
        gameDetailRecommendViewModel.recommendList.observe(
            this
        ) { recommendListData: RecommendListData? ->
            val dataList = recommendListData?.data
            reqId = recommendListData?.reqId
            L.d(
                "game_detail_recommend", "recommendGameListLiveData 收到data", dataList?.size, reqId
            )
            when {
                // A null or empty list shows the empty state and leaves the adapter's current
                // items in place.
                dataList.isNullOrEmpty() -> {
                    requireView().findViewById<LoadingStateView>(R.id.loadingStateView)
                        .showEmpty()
                }
                else -> {
                    requireView().findViewById<LoadingStateView>(R.id.loadingStateView)
                        .hide()
                    // replaceData swaps in the whole new list.
                    recommendAdapter.replaceData(dataList)
                }
            }
        }
        // Every failure shows the error state; a toast appears only when the message is non-empty.
        gameDetailRecommendViewModel.errorMessage.observe(
            this, Observer { errorMsg: String? ->
                requireView().findViewById<LoadingStateView>(R.id.loadingStateView)
                    .showError()
                L.d("game_detail_recommend", "recommendGameListFailedLiveData", errorMsg)
                if (errorMsg.isNullOrEmpty()) return@Observer
                ToastUtil.showShort(errorMsg)
            }
        )
    }

    /**
     * specFlag is derived here, so this must run before any loadRecommend call that should carry
     * the toggle's value.
     */
    private fun updateReportFlag() {
        reportEnabled = GameDetailToggles.isRecommendNewListEnabled()
        specFlag = if (reportEnabled) "1" else "2"
    }

    /**
     * Each argument overrides the field default only when it is present. The view models are
     * created before the first request so its result has an observer.
     */
    override fun initData() {
        tabId = arguments?.getInt("KEY_TAB_ID", tabId) ?: tabId
        gameId = arguments?.getLong("KEY_GAME_ID", gameId) ?: gameId
        gamePackageName = arguments?.getString("KEY_GAME_PACKAGE_NAME", gamePackageName) ?: gamePackageName
        initViewModels()
        reqCount++

        gameDetailRecommendViewModel.loadRecommend(
            reqId, 3305.toString(), gameId, gamePackageName, specFlag
        )
    }

    /**
     * Recomputes the visible band, then sends a show event for each position in it that is not in
     * showedArray. Positions already in showedArray are removed instead of being reported again.
     */
    override fun onResume() {
        super.onResume()
        updateScreenLoc()
        reportExposureRange(mVisibleRange)
    }

    /**
     * stopReport is set first so late attach callbacks no longer mark items. Every marked position
     * gets a hide, then the range pass skips and removes those same positions. For example, with
     * {0,1,2} marked and range [0,5], the first loop hides 0, 1 and 2, and the range pass hides 3,
     * 4 and 5.
     */
    override fun onPause() {
        super.onPause()
        stopReport = true
        for (i in showedArray.keys) {
            reportItemHidden(i)
        }
        updateScreenLoc()
        reportItemRangeHidden(mVisibleRange)
        showedArray.clear()
    }

    /**
     * The adapter starts with an empty list; its data comes only from replaceData in the list
     * observer.
     */
    private fun initAdapter() {
        recommendAdapter =
            GameDetailRecommendRvAdapter(ArrayList<RecommendGameData>())
        recommendAdapter.loadMoreModule.loadMoreView = ControlLoadMoreView()
        initAdapterListeners()
    }

    private fun initAdapterListeners() {
        // Items attached before stopReport is set are checked for on-screen position and marked as
        // shown.
        recommendAdapter.setOnItemAttachedListener { recommendGameData: RecommendGameData, pos: Int ->
            if (!stopReport) {
                markItemShown(recommendGameData, pos)
            }
        }
        recommendAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // A quick repeated tap on the same view id is dropped.
                if (OneClickUtil.checkQuikClick(view.id)) {
                    return
                }
                // Subtracting the header count turns the layout position into an index in the data
                // list.
                val adapterPos = position - adapter.headerLayoutCount
                val recommendGameData = adapter.getItem(adapterPos) as? RecommendGameData
                if (recommendGameData != null) {
                    handleItemClick(recommendGameData, adapterPos)
                }
            }
        })
    }

    /**
     * The span count of 4 matches the one-row steps of ±4 used in the find methods.
     */
    override fun initView(root: View) {
        updateReportFlag()
        initAdapter()
        val gridLayoutManager = GridLayoutManager(requireContext(), 4)
        requireView().findViewById<MetaRecyclerView>(R.id.rv_game_detail_recommend)
            .setLayoutManager(gridLayoutManager)
        val layoutManager =
            requireView().findViewById<MetaRecyclerView>(R.id.rv_game_detail_recommend)
                .getLayoutManager() as? GridLayoutManager
        requireView().findViewById<MetaRecyclerView>(R.id.rv_game_detail_recommend)
            .setAdapter(recommendAdapter)
        // Both retry listeners reuse the current reqId and specFlag.
        requireView().findViewById<LoadingStateView>(R.id.loadingStateView)
            .setErrorClickListener {
                gameDetailRecommendViewModel.loadRecommend(
                    reqId,
                    3305.toString(),
                    gameId,
                    gamePackageName,
                    specFlag
                )
            }
        requireView().findViewById<LoadingStateView>(R.id.loadingStateView)
            .setEmptyClickListener {
                gameDetailRecommendViewModel.loadRecommend(
                    reqId,
                    3305.toString(),
                    gameId,
                    gamePackageName,
                    specFlag
                )
            }

        (requireActivity() as? GameDetailCompatActivity)?.setOnScrollListener(object :
            GameDetailCompatActivity.OnScrollListener {
            // Ignored when the list is empty or the fragment is not resumed. The first accepted
            // scroll turns off attach-based marking for good.
            override fun onScroll(view: View, newY: Int, oldY: Int, firstY: Int, lastY: Int) {
                val recommendGameDataList = recommendAdapter.data
                if (recommendGameDataList.isEmpty() || !isResumed) return
                stopReport = true

                // 处理滚动变化
                handleScrollChange(newY, oldY, firstY, lastY)
            }
        })
    }

    /**
     * Starts at the layout manager's last visible item and steps up one row while that item's top
     * lies below lastY. For example, if item 11 has its top at 1900 and lastY is 1800, it tries 7;
     * if 7's top is at 1600, it returns 7. It returns null as soon as a position has no bound
     * view.
     */
    private fun findLastVisiblePosition(lastY: Int?): Int? {
        if (lastY == null) return null
        var lastVisibleItemPosition =
            (requireView().findViewById<MetaRecyclerView>(R.id.rv_game_detail_recommend)
                .getLayoutManager() as? GridLayoutManager)?.findLastVisibleItemPosition()
        var lastVisibleChild =
            lastVisibleItemPosition?.let {
                recommendAdapter.getViewByPosition(
                    it,
                    R.id.rl_game_detail_recommend
                )
            }
                ?: return null
        lastVisibleChild.getLocationOnScreen(mScreenLoc)
        while (mScreenLoc.last() > lastY) {
            lastVisibleItemPosition = lastVisibleItemPosition?.minus(4)
            lastVisibleChild = lastVisibleItemPosition?.let {
                recommendAdapter.getViewByPosition(it, R.id.rl_game_detail_recommend)
            } ?: return null
            lastVisibleChild.getLocationOnScreen(mScreenLoc)
        }
        return lastVisibleItemPosition
    }

    /**
     * Starts at the layout manager's first visible item and steps down one row while the item's
     * bottom (top plus height) is still above firstY. For example, item 0 at y 100 with height 300
     * ends at 400, which is above a firstY of 500, so it moves on to 4.
     */
    private fun findFirstVisiblePosition(firstY: Int?): Int? {
        if (firstY == null) return null
        var firstVisibleItemPosition =
            (requireView().findViewById<MetaRecyclerView>(R.id.rv_game_detail_recommend)
                .getLayoutManager() as? GridLayoutManager)?.findFirstVisibleItemPosition()
        var firstVisibleChild =
            firstVisibleItemPosition?.let {
                recommendAdapter.getViewByPosition(
                    it,
                    R.id.rl_game_detail_recommend
                )
            }
                ?: return null
        firstVisibleChild.getLocationOnScreen(mScreenLoc)
        while (mScreenLoc.last() + firstVisibleChild.height < firstY) {
            firstVisibleItemPosition = firstVisibleItemPosition?.plus(4)
            firstVisibleChild = firstVisibleItemPosition?.let {
                recommendAdapter.getViewByPosition(it, R.id.rl_game_detail_recommend)
            } ?: return null
            firstVisibleChild.getLocationOnScreen(mScreenLoc)
        }
        firstVisibleChild.getLocationOnScreen(mScreenLoc)
        return firstVisibleItemPosition
    }

    /**
     * A negative position, or one already in showedArray, is removed and skipped. Because
     * markItemShown puts the position back right after this call, repeated attaches of a marked
     * item never send a second show event.
     */
    private fun reportItemExposure(pos: Int) {
        if (pos < 0 || showedArray.containsKey(pos)) {
            L.d("game_detail_recommend", "不发埋点")
            showedArray.remove(pos)
            return
        }
        val data = recommendAdapter.getItem(pos)
        if (data !is RecommendGameData) return
        val gameId = data.id
        // param1 is the 1-based position, so adapter index 0 is reported as 1.
        val idInfoBean = ResIdBean.create()
            .setCategoryID(3305)
            .setParam1(pos + 1)
            .setGameId(gameId.toString())
            .setIsSpec(3)
            .setReqId(reqId.toString())
        Analytics.kind(AnalyticsEvents.instance.showEvent())
            .put(ReportParams.buildParams(idInfoBean))
            .send()
        L.d("game_detail_recommend", "展示的游戏位置：", pos)
    }

    /**
     * Sends hideEvent for every RecommendGameData position, and also itemShow1 when reportEnabled.
     * The ResIdBean carries the page's gameId, while the payload carries the item's id and package
     * name.
     */
    private fun reportItemHidden(pos: Int) {
        if (pos < 0) return
        val idInfoBean = ResIdBean.create()
            .setCategoryID(3305).setParam1(pos + 1)
            .setGameId(gameId.toString())
            .setIsSpec(3)
            .setReqId(reqId.toString())
        val data = recommendAdapter.getItem(pos)
        if (data is RecommendGameData) {
            L.d("game_detail_recommend", "消失的游戏位置：", pos, "资源位id：", reqId)
            val gameId = data.id
            val gamePackageName = data.packageName
            if (reportEnabled) {
                Analytics.kind(GameDetailEvents.instance.itemShow1)
                    .put(ReportParams.buildParams(idInfoBean))
                    .put(
                        buildReportParams(
                            pos + 1,
                            gameId,
                            gamePackageName,
                            reqId,
                            24000005,
                            reqCount,
                            3
                        )
                    )
                    .send()
            }

            Analytics.kind(AnalyticsEvents.instance.hideEvent())
                .put(ReportParams.buildParams(idInfoBean))
                .put(
                    buildReportParams(
                        pos + 1,
                        gameId,
                        gamePackageName,
                        reqId,
                        24000005,
                        reqCount,
                        3
                    )
                )
                .send()
        }
    }

    /**
     * Returns true only for a non-empty name that differs from the current one. It also writes the
     * name into arguments, so a recreated fragment starts with it.
     */
    private fun updateGamePkgName(packageName: String?): Boolean {
        if (packageName != gamePackageName && !packageName.isNullOrEmpty()) {
            gamePackageName = packageName
            arguments?.set("KEY_GAME_PACKAGE_NAME", gamePackageName)
            return true
        }
        return false
    }

    /**
     * Does nothing for a reversed or negative range. A position found in showedArray is removed
     * and skipped, so it does not get a second hide in the same pass.
     */
    private fun reportItemRangeHidden(mVisibleRange: IntArray) {
        if (mVisibleRange[0] > mVisibleRange[1] || mVisibleRange[0] < 0) return
        for (i in mVisibleRange[0]..mVisibleRange[1]) {
            if (showedArray.containsKey(i)) {
                L.d("game_detail_recommend", "不发埋点")
                showedArray.remove(i)
                continue
            }
            val idInfoBean = ResIdBean.create()
                .setCategoryID(3305)
                .setParam1(i + 1)
                .setGameId(gameId.toString())
                .setIsSpec(3)
                .setReqId(reqId.toString())
            val data = recommendAdapter.getItem(i)
            if (data is RecommendGameData) {
                L.d("game_detail_recommend", "消失的游戏位置：", i, "资源位id：", reqId)
                val gameId = data.id
                val gamePackageName = data.packageName
                if (reportEnabled) {
                    Analytics.kind(GameDetailEvents.instance.itemShow1)
                        .put(ReportParams.buildParams(idInfoBean))
                        .put(
                            buildReportParams(
                                i + 1,
                                gameId,
                                gamePackageName,
                                reqId,
                                24000005,
                                reqCount,
                                3
                            )
                        )
                        .send()
                }

                Analytics.kind(AnalyticsEvents.instance.hideEvent())
                    .put(ReportParams.buildParams(idInfoBean))
                    .put(
                        buildReportParams(
                            i + 1,
                            gameId,
                            gamePackageName,
                            reqId,
                            24000005,
                            reqCount,
                            3
                        )
                    )
                    .send()
            }
        }
    }

    /**
     * Uses getItemOrNull, so a position past the end of the list, or a non-RecommendGameData item,
     * ends the whole loop. Show events carry only the ResIdBean params, with no buildReportParams
     * payload.
     */
    private fun reportExposureRange(mVisibleRange: IntArray) {
        if (mVisibleRange[0] > mVisibleRange[1] || mVisibleRange[0] < 0) return
        // The loop begins at range[0]; for [12, 15] the positions checked are 12, 13, 14 and 15.
        for (i in mVisibleRange[0]..mVisibleRange[1]) {
            if (showedArray.containsKey(i)) {
                L.d("game_detail_recommend", "不发埋点")
                showedArray.remove(i)
                continue
            }
            val data = recommendAdapter.getItemOrNull(i)
            if (data !is RecommendGameData) return
            val gameId = data.id
            val idInfoBean = ResIdBean.create()
                .setCategoryID(3305)
                .setParam1(i + 1)
                .setGameId(gameId.toString())
                .setIsSpec(3)
                .setReqId(reqId.toString())
            Analytics.kind(AnalyticsEvents.instance.showEvent())
                .put(ReportParams.buildParams(idInfoBean))
                .send()
            L.d("game_detail_recommend", "展示的游戏位置：", i)
        }
    }

    /**
     * Looks up the icon view at the position plus the header count. The check is posted so the
     * location is read after layout. It counts as shown when the icon's top y is in 1 until
     * screenHeight; with a height of 2340, a y of 0 or of 2340 does not count.
     */
    private fun markItemShown(data: RecommendGameData, itemPos: Int) {
        recommendAdapter.getViewByPosition(
            itemPos + recommendAdapter.headerLayoutCount, R.id.iv_game_detail_recommend
        )?.let { view ->
            view.post {
                // 上报
                mItemLoc.let { view.getLocationOnScreen(it) }
                if (mItemLoc.last() in 1 until screenHeight) {
                    reportItemExposure(itemPos)
                    showedArray[itemPos] = itemPos
                }
            }
        }
    }

    /**
     * Example of a downward scroll (newY > oldY): with the old range [0,7] and a new range of
     * 4..11, it sends shows for 8..11 and hides for 0..3, then the range becomes [4,11]. An upward
     * scroll mirrors this. When newY equals oldY, only the range is updated and no events are
     * sent.
     */
    private fun handleScrollChange(newY: Int, oldY: Int, firstY: Int, lastY: Int) {
        val firstVisibleItemPosition = findFirstVisiblePosition(firstY)
        firstVisibleItemPosition?.let {
            findLastVisiblePosition(lastY)?.let { lastVisibleItemPosition ->
                if (newY > oldY) {
                    if (lastVisibleItemPosition > mVisibleRange.last()) {
                        reportExposureRange(
                            intArrayOf(
                                mVisibleRange.last() + 1,
                                lastVisibleItemPosition
                            )
                        )
                    }
                    if (it > mVisibleRange.first()) {
                        L.d(
                            "game_detail_recommend",
                            "说明上面消失了",
                            mVisibleRange.first(),
                            it - 1
                        )
                        reportItemRangeHidden(intArrayOf(mVisibleRange.first(), it - 1))
                    }
                } else if (newY < oldY) {
                    if (it < mVisibleRange.first()) {
                        reportExposureRange(
                            intArrayOf(
                                it,
                                mVisibleRange.first() - 1
                            )
                        )
                    }
                    if (lastVisibleItemPosition < mVisibleRange.last()) {
                        L.d(
                            "game_detail_recommend",
                            "说明下面消失了",
                            lastVisibleItemPosition + 1,
                            mVisibleRange.last()
                        )
                        reportItemRangeHidden(
                            intArrayOf(
                                lastVisibleItemPosition + 1,
                                mVisibleRange.last()
                            )
                        )
                    }
                }
                mVisibleRange = intArrayOf(it, lastVisibleItemPosition)
            }
        }
    }

    /**
     * If any of the five fields is null, the method returns before navigating or sending any
     * event.
     */
    private fun handleItemClick(recommendGameData: RecommendGameData, pos: Int) {
        val gameId = recommendGameData.id
        val gameName = recommendGameData.displayName ?: return
        val packageName = recommendGameData.packageName ?: return
        val appDownCount = recommendGameData.appDownCount ?: return
        val iconUrl = recommendGameData.iconUrl ?: return
        val cdnUrl = recommendGameData.cdnUrl ?: return

        // 游戏详情跳转
        val idInfoBean = ResIdBean.create()
            .setCategoryID(3305)
            .setParam1(pos + 1)
            .setGameId(gameId.toString())
            .setIsSpec(3)
            .setReqId(reqId.toString())
        L.d("game_detail_recommend", "点击的游戏位置：", pos, "资源位id：", reqId)
        // Opens the detail page for the tapped game with the same ResIdBean that the click events
        // use.
        ModulesMgr.get(IGameDetailModule::class.java)
            .gotoDetail(
                context,
                TorteRioInfo().apply {
                    gid = gameId
                    this.packageName = packageName
                    name = gameName
                    this.appDownCount = appDownCount
                    this.iconUrl = iconUrl
                    this.cdnUrl = cdnUrl
                },
                idInfoBean
            )

        // itemClick1 goes out only when the toggle is on; clickEvent below is always sent.
        if (reportEnabled) {
            Analytics.kind(GameDetailEvents.instance.itemClick1)
                .put(ReportParams.buildParams(idInfoBean))
                .put(
                    buildReportParams(
                        pos + 1,
                        gameId,
                        packageName,
                        reqId,
                        24000005,
                        reqCount,
                        3
                    )
                )
                .send()
        }

        Analytics.kind(AnalyticsEvents.instance.clickEvent())
            .put(ReportParams.buildParams(idInfoBean))
            .put(
                buildReportParams(
                    pos + 1,
                    gameId,
                    packageName,
                    reqId,
                    24000005,
                    reqCount,
                    3
                )
            )
            .send()
    }

    /**
     * Builds one map with fixed key names that is shared by the hide and click events. The libra
     * parameter receives the constant passed by each caller.
     */
    private fun buildReportParams(
        adapterPos: Int,
        gameId: Long,
        gPackageName: String?,
        reqId: String?,
        libra: Long,
        reqCount: Int,
        isSpec: Int
    ): HashMap<String, Any?> {
        val params = java.util.HashMap<String, Any?>()
        params["adapterPos"] = adapterPos
        params["gameId"] = gameId
        params["gPackageName"] = gPackageName
        params["reqId"] = reqId
        params["libra"] = libra
        params["reqCount"] = reqCount
        params["isSpec"] = isSpec
        return params
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun lazyLoad() {}

    override fun shouldSkipAnalytics(): Boolean {
        return false
    }

    /**
     * The page name reported for this fragment.
     */
    override fun getPageName(): String {
        return "游戏详情页安卓相关推荐tab"
    }

    companion object {
        /**
         * tabName, tabId and the package name are stored with the Bundle set extension and the
         * game id with putLong. They are read back in initData under the same keys.
         */
        fun newInstance(
            tabId: Int,
            tabName: String,
            gameId: Long,
            gamePackageName: String
        ): GameDetailRecommendFragment {
            val fragment = GameDetailRecommendFragment()
            val bundle = Bundle()
            bundle["KEY_TAB_NAME"] = tabName
            bundle["KEY_TAB_ID"] = tabId
            bundle.putLong("KEY_GAME_ID", gameId)
            bundle["KEY_GAME_PACKAGE_NAME"] = gamePackageName
            fragment.arguments = bundle
            return fragment
        }
    }
}
