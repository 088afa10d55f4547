package com.meta.box

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.main.tab.TabHomeConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.meta.appointment.dialoghelper.AppointmentHelper
import com.meta.appointment.mv.AppointmentViewModule
import com.meta.box.constant.AppToggleControl
import com.meta.box.buylive.BuyLiveUtil
import com.meta.box.main.MainBottomTabEnum
import com.meta.box.main.TabFragmentProvider
import com.meta.common.base.BaseKtActivity
import com.meta.common.dialog.BindingActivity
import com.meta.common.dialog.DialogChance
import com.meta.common.utils.ChannelUtil
import com.meta.getuipush.MetaGeTuiHelper
import com.meta.common.room.bean.LockInfoEntity
import com.meta.home.protocol.showPermissionDialogAfterDelay
import com.meta.home.recommend.InvestigationUtils
import com.meta.lock.controller.LockController
import com.meta.lock.controller.PermissionRequestObserver
import com.meta.lock.utils.LockUtil
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.appointment.IAppointmentModule
import com.meta.router.interfaces.business.dispatch.IRelayDispatch
import kotlinx.coroutines.launch
import ui.dialog.DialogManager

/**
 * The main screen: a page per bottom tab, the tabs that AppToggleControl configures. An intent's
 * "mainTabIndex" extra (a tab id) selects the tab to show. The community tab shows MainHelper's red
 * dot count; the "referrer" extra goes to the relay dispatch and an acquisition link to BuyLiveUtil.
 */
@Route(path = "/main/main")
class MainActivity : BaseKtActivity() {

    /** Set from the intent's "referrer" extra by MainActivity$$ARouter$$Autowired. */
    @JvmField
    var mReferrer: Uri? = null

    private lateinit var tabs: List<MainBottomTabEnum>
    private lateinit var pager: ViewPager
    private lateinit var tabBar: LinearLayout

    private val appointmentViewModule by lazy { ViewModelProvider(this).get(AppointmentViewModule::class.java) }

    override fun getActName(): String = "MainActivity"

    override fun getId(): Int = BindingActivity.MAIN_ACTIVITY.id

    override fun layoutId(): Int = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        tabs = MainBottomTabEnum.fromConfig(AppToggleControl.getBottomTabConfig())
        TabHomeConfig.setTabIds(ArrayList(tabs.map { it.id }))
        pager = findViewById(R.id.main_view_pager)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = tabs.size
            override fun getItem(position: Int) =
                TabFragmentProvider(tabs[position].id, tabs[position].fragmentClass()).invoke()
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showSelected(position)
        })
        tabBar = findViewById(R.id.main_tab_layout)
        tabs.forEachIndexed { index, tab ->
            val item = layoutInflater.inflate(R.layout.item_main_tab, tabBar, false)
            item.findViewById<TextView>(R.id.tv_main_tab).text = tab.title
            item.setOnClickListener { pager.currentItem = index }
            tabBar.addView(item)
        }
        selectTab(intent)
        @Suppress("UNCHECKED_CAST")
        LockController.getLiveDataByKey(LockUtil.KEY_LOCK_IS_NEW_LOGIN)
            .observe(this, newLoginLockObserver as Observer<LockInfoEntity?>)
        @Suppress("UNCHECKED_CAST")
        LockController.getLiveDataByKey(LockUtil.KEY_LOCK_COMMUNITY_FOUR)
            .observe(this, communityFourLockObserver as Observer<LockInfoEntity?>)
        LockController.permissionLiveData.observe(this, PermissionRequestObserver(this))
        MainHelper.getTabRedDotLiveData().observe(this) { count ->
            val index = tabs.indexOf(MainBottomTabEnum.TAB_COMMUNITY_TAB).takeIf { it >= 0 } ?: return@observe
            val dot = tabBar.getChildAt(index).findViewById<TextView>(R.id.tv_main_tab_red_dot)
            dot.text = count.toString()
            dot.visibility = if (count > 0) View.VISIBLE else View.GONE
        }
        // Booked games that came online: AppointmentHelper shows them on its dialog chance, unless
        // the channel's super recommend game takes this start.
        appointmentViewModule.getAppointmentLiveData().observe(this) { bean ->
            AppointmentHelper.data = bean
            ModulesMgr.get(IAppointmentModule::class.java).initDialog(ChannelUtil.needShowSuperRecommendApp())
            DialogManager.onDialogChance(DialogChance.APPOINTMENT_SHOW)
        }
        // A new user's onboarding questionnaire (DialogManager's INVESTIGATION_V2).
        InvestigationUtils.showSelectDialog(this)
        StartupActiveRequest.invoke(null)
        ModulesMgr.get(IRelayDispatch::class.java).relayDispatch(mReferrer)
        BuyLiveUtil.processIntent(this, intent)
        MetaGeTuiHelper.handlePushIntent(this, intent)
        // Until the user agrees, each start shows the user and privacy protocol first.
        launch { showPermissionDialogAfterDelay(false, this@MainActivity) }
    }

    override fun onResume() {
        super.onResume()
        appointmentViewModule.refreshAppointment()
        // A dialog left pending while another screen was finishing (LogoffDialog after a login) shows now.
        DialogManager.onDialogChance(DialogChance.MAIN_ACTIVITY_RESUME)
    }

    /** Code 5 is the lock's permission request (PermissionRequestObserver). */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 5 && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onLocationGranted()
        }
    }

    /** The newest last-known location is saved for the lock requests and asks the lock again. */
    @SuppressLint("MissingPermission")
    private fun onLocationGranted() {
        val manager = getSystemService(LOCATION_SERVICE) as LocationManager
        val location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }
            .maxByOrNull { it.time } ?: return
        LockUtil.saveLocation(location.latitude.toString(), location.longitude.toString())
        LockController.locationLiveData.value = "${location.latitude},${location.longitude}"
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        selectTab(intent)
        BuyLiveUtil.processIntent(this, intent)
        MetaGeTuiHelper.handlePushIntent(this, intent)
    }

    /** The tab whose id the intent names, else the configured default tab. */
    private fun selectTab(intent: Intent) {
        val id = intent.getIntExtra("mainTabIndex", -1)
        val index = tabs.indexOfFirst { it.id == id }.takeIf { it >= 0 }
            ?: AppToggleControl.getDefaultSelectTab().coerceIn(0, tabs.size - 1)
        pager.currentItem = index
        showSelected(index)
    }

    private fun showSelected(position: Int) {
        for (i in 0 until tabBar.childCount) {
            tabBar.getChildAt(i).isSelected = i == position
        }
    }
}
