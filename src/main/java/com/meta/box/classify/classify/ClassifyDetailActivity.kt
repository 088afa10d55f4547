package com.meta.box.classify.classify

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.meta.box.classify.R
import com.meta.box.classify.classify.adapter.ClassifyDetailPagerAdapter
import com.meta.common.base.BaseKtActivity

/**
 * A category's games: its title, then the hot and the newest lists of its tag as two tabs.
 * CategoryModuleImpl opens it with the tag, the title and the ResIdBean that the lists report.
 */
@Route(path = "/classify/detail")
class ClassifyDetailActivity : BaseKtActivity() {

    @Autowired(name = "game_category_tag")
    @JvmField
    var tag: String? = null

    @Autowired(name = "game_category_title")
    @JvmField
    var categoryTitle: String? = null

    override fun getActName(): String = "ClassifyDetailActivity"

    override fun layoutId(): Int = R.layout.activity_classify_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_title).text = categoryTitle
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        val pager = findViewById<ViewPager>(R.id.vp_viewpager)
        pager.adapter = ClassifyDetailPagerAdapter(supportFragmentManager, tag)
        findViewById<TabLayout>(R.id.tl_tablayout).setupWithViewPager(pager)
    }
}
