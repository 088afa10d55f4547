package com.meta.box

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.main.tab.TabHomeConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.meta.box.constant.AppToggleControl
import com.meta.box.main.MainBottomTabEnum
import com.meta.box.main.TabFragmentProvider
import com.meta.common.base.BaseKtActivity
import com.meta.common.room.bean.LockInfoEntity
import com.meta.lock.controller.LockController
import com.meta.lock.utils.LockUtil

/**
 * The main screen: a page per bottom tab, the tabs that AppToggleControl configures. An intent's
 * "mainTabIndex" extra (a tab id) selects the tab to show.
 */
@Route(path = "/main/main")
class MainActivity : BaseKtActivity() {

    /** Set from the intent's "referrer" extra by MainActivity$$ARouter$$Autowired. */
    @JvmField
    var mReferrer: Uri? = null

    private lateinit var tabs: List<MainBottomTabEnum>
    private lateinit var pager: ViewPager
    private lateinit var tabBar: LinearLayout

    override fun getActName(): String = "MainActivity"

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
            .observe(this, mWaryLoginInfoLiveDataObserver as Observer<LockInfoEntity?>)
        @Suppress("UNCHECKED_CAST")
        LockController.getLiveDataByKey(LockUtil.KEY_LOCK_COMMUNITY_FOUR)
            .observe(this, communityFourLockInfoLiveDataObserver as Observer<LockInfoEntity?>)
        MainActivityOnCreate4.invoke(null)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        selectTab(intent)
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
