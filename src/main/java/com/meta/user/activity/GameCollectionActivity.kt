/*
 * Shows the user's collected games in a list and opens the one tapped. onCreate registers with
 * EventBus, injects ARouter fields, wires the views, then observes the view model's favoriteGames
 * before asking it to load them. Each emitted list either reveals the empty layout or fills the
 * adapter. A tap launches the game when the play module reports it installed and otherwise opens
 * its detail page. The isLaunching flag, shared by the tap handler and the launch callback, drops
 * repeat taps while a start is under way.
 */
package com.meta.user.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.meta.common.base.BaseKtActivity
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.record.ResIdBean
import com.meta.common.utils.ToastUtil
import com.meta.p4n.trace.L
import com.meta.pojos.TorteRioInfo
import com.meta.pojos.UserCollectionData
import com.meta.pojos.event.LoginResultEvent
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import com.meta.router.interfaces.business.home.IHomeModule
import com.meta.router.interfaces.business.play.IPlayModule
import com.meta.user.R
import com.meta.user.adapter.GameCollectionAdapter
import com.meta.user.fragment.mycollection.viewmodel.UserCollectionViewModel
import com.meta.widget.LoadingStateView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import common.support.resource.text.ResourceHelper
import com.alibaba.android.arouter.launcher.ARouter

@Route(name = "游戏收藏页面", path = "/my/myCollection")
class GameCollectionActivity : BaseKtActivity(){
    /**
     * Created on first access, which happens in initData, and scoped to this activity.
     */
    private val collectionViewModel: UserCollectionViewModel by lazy {
        ViewModelProvider(this).get(UserCollectionViewModel::class.java)
    }
    private val adapter = GameCollectionAdapter()

    override fun layoutId(): Int {
        return R.layout.activity_user_collection
    }

    fun initData() {
        // The observer is attached before loadFavoriteGames so the loaded list reaches
        // showCollectionList.
        collectionViewModel.favoriteGames.observe(this, Observer {
            L.d("donghl", "collectionGameList:" + Gson().toJson(it))
            showCollectionList(it)
        })
        collectionViewModel.loadFavoriteGames()
    }

    fun initView() {
        // The empty-state layout doubles as a button that sends the user to the home screen.
        findViewById<LinearLayout>(R.id.ll_empty).setOnAntiViolenceClickListener { v ->
            ModulesMgr.get(IHomeModule::class.java).goHome(this)
        }
        findViewById<ImageView>(R.id.iv_back).setOnAntiViolenceClickListener {
            finish()
        }
        // Item taps from the adapter pass the position, the ResIdBean and the game info on to
        // openGameItem.
        adapter.openClickListener = { resId, bean, infoBean ->
            openGameItem(resId,bean, infoBean)
        }
        findViewById<RecyclerView>(R.id.recycler_myCollection).adapter = adapter
    }

    override fun getActName(): String {
        return "游戏收藏Activity"
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so the bus does not keep this activity after it is
        // destroyed.
        EventBus.getDefault().register(this)
        ARouter.getInstance().inject(this)
        // initView runs first so the adapter is attached to the RecyclerView before any list
        // arrives.
        initView()
        initData()
    }
    public override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginEvent: LoginResultEvent) {
        L.d("main LoginSuccessEvent")
        collectionViewModel.reset()
    }
    /**
     * Null and empty both show the empty layout. Null entries are removed before replaceData, so
     * [null, a] gives the adapter [a], while [null] shows a visible list with no items.
     */
    fun showCollectionList(list: List<UserCollectionData?>?) {
        findViewById<LoadingStateView>(R.id.loadingStateView).hide()
        if (list == null || list.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
            findViewById<ViewGroup>(R.id.recycler_myCollection).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            findViewById<ViewGroup>(R.id.recycler_myCollection).visibility = View.VISIBLE
            adapter.replaceData(list.filterNotNull())
        }
    }

    /**
     * True while a launch is pending, or for 3000 ms after a successful one.
     */
    var isLaunching: Boolean = false

    /**
     * 开启游戏
     */
    fun openGameItem(position: Int,bean: ResIdBean?, info: TorteRioInfo?) {
        if (info == null) {
            return
        }
        try {
            if (ModulesMgr.get(IPlayModule::class.java).isInstall(info.packageName, info.isVirtual)) {
                // A second tap during a launch is ignored, with no toast.
                if (isLaunching) {
                    return
                }
                ToastUtil.showShort(ResourceHelper.getString(R.string.game_starting))
                isLaunching = true
                ModulesMgr.get(IPlayModule::class.java).launchApp(getApplicationContext(), info.packageName, bean, info.isVirtual) { launched ->
                    // Keep the launch lock for a few seconds after a successful start
                    launch {
                        // A failed launch clears the lock at once. A successful one keeps it for
                        // 3000 ms, then clears it.
                        isLaunching = launched
                        if (isLaunching) {
                            delay(3000)
                            isLaunching = false
                        }
                    }
                }
            } else {
                ModulesMgr.get(IGameDetailModule::class.java).gotoDetail(getApplicationContext(), info, bean)
            }
        } catch (e: Throwable) {
            isLaunching = false
            ModulesMgr.get(IGameDetailModule::class.java).gotoDetail(getApplicationContext(), info, bean)
        }
    }
}
