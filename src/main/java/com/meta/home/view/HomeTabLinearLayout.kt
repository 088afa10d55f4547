/*
 * Draws the home screen's top tab bar and keeps it in step with a ViewPager. The tabs list maps
 * each page position to a tab kind, so setType must run before paging when not all three tabs are
 * shown. setupWith adds a page listener with three jobs: it gives the settled tab 22sp at full
 * alpha, blends size and alpha between two tabs during a drag, and moves the indicator on
 * selection. When scrolling stops it also sends an analytics event.
 */
package com.meta.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import analytics.toggle.home.event.AnalyticsEvents
import androidx.viewpager.widget.ViewPager
import com.meta.analytics.Analytics
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.home.HomeFragmentTopTabEnum
import com.meta.home.R
import kotlinx.android.synthetic.main.item_home_tab.view.*

/**
 * Home顶部推荐、分类、排行tab栏
 */
class HomeTabLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        // Adds the tab frames, labels and indicator views as children; every synthetic view
        // reference below depends on this inflation.
        LayoutInflater.from(context).inflate(R.layout.item_home_tab, this)
    }

    // Page position to tab kind, in page order; listener callbacks index it with ViewPager
    // positions, so it must have an entry for every page.
    private val tabs by lazy {
        mutableListOf(
            HomeFragmentTopTabEnum.TAB_RECOMMEND,
            HomeFragmentTopTabEnum.TAB_CLASSIFY,
            HomeFragmentTopTabEnum.TAB_RANK,
        )
    }

    fun setType(vararg args: HomeFragmentTopTabEnum) {
        // Rebuilds the list in the fixed order recommend, classify, rank, whatever the argument
        // order, so setType(TAB_RANK, TAB_RECOMMEND) gives [TAB_RECOMMEND, TAB_RANK] and page 1
        // maps to rank. Frames of absent tabs are hidden; none are made visible here.
        tabs.clear()
        if (args.contains(HomeFragmentTopTabEnum.TAB_RECOMMEND)) {
            tabs.add(HomeFragmentTopTabEnum.TAB_RECOMMEND)
        } else {
            findViewById<FrameLayout>(R.id.frame_home_tab_recommend).gone()
        }
        if (args.contains(HomeFragmentTopTabEnum.TAB_CLASSIFY)) {
            tabs.add(HomeFragmentTopTabEnum.TAB_CLASSIFY)
        } else {
            findViewById<FrameLayout>(R.id.frame_home_tab_category).gone()
        }
        if (args.contains(HomeFragmentTopTabEnum.TAB_RANK)) {
            tabs.add(HomeFragmentTopTabEnum.TAB_RANK)
        } else {
            findViewById<FrameLayout>(R.id.frame_home_tab_rank).gone()
        }
    }

    fun setupWith(viewPager: ViewPager?) {
        viewPager ?: return
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Last settled page; onTabScrolled compares it with the reported position to tell
            // which way a drag is heading.
            var selectedPosition = viewPager.currentItem

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                // Zero offset means the pager rests exactly on position, so that tab gets the full
                // highlight; any positive offset is a partial drag.
                if (positionOffset <= 0) {
                    selectedPosition = position
                    when (tabs[position]) {
                        HomeFragmentTopTabEnum.TAB_RECOMMEND -> {
                            highlightRecommendTab()
                        }
                        HomeFragmentTopTabEnum.TAB_CLASSIFY -> {
                            highlightCategoryTab()
                        }
                        HomeFragmentTopTabEnum.TAB_RANK -> {
                            highlightRankTab()
                        }
                        else -> {}
                    }
                } else {
                    onTabScrolled(selectedPosition, position, positionOffset, positionOffsetPixels)
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                when (tabs[position]) {
                    HomeFragmentTopTabEnum.TAB_RECOMMEND -> {
                        showRecommendIndicator()
                    }
                    HomeFragmentTopTabEnum.TAB_CLASSIFY -> {
                        showCategoryIndicator()
                    }
                    HomeFragmentTopTabEnum.TAB_RANK -> {
                        showRankIndicator()
                    }
                    else -> {}
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Resyncs the settled page once motion stops, so the next drag starts from the
                    // page actually shown, then logs that page.
                    selectedPosition = viewPager.currentItem
                    Analytics.kind(AnalyticsEvents.kinds.homeTabScroll())
                        .put("position", selectedPosition)
                        .send()

                }
            }
        })
    }

    // Changes visibility and styling only; the tabs list and the indicator are left as they were.
    fun showRankOnly() {
        findViewById<FrameLayout>(R.id.frame_home_tab_recommend).gone()
        findViewById<FrameLayout>(R.id.frame_home_tab_category).gone()
        findViewById<FrameLayout>(R.id.frame_home_tab_rank).visible()
        highlightRankTab()
    }

    fun highlightRecommendTab() {
        resetTabStyles()

        tv_home_tab_recommend.apply {
            alpha = 1f
            textSize = 22f
        }
    }

    fun shrinkTab(tab: TextView, progress: Float) {
        // Progress 0 keeps 22sp and alpha 1; progress 1 gives 16sp and alpha 0.8, the
        // resetTabStyles values; 0.5 gives 19sp and 0.9.
        tab.textSize = 22f - 6f * progress
        tab.alpha = 1f - 0.2f * progress
    }

    fun growTab(tab: TextView, progress: Float) {
        // Mirror of shrinkTab: at any progress the two sizes add up to 38sp, e.g. 0.25 gives
        // 17.5sp here and 20.5sp on the shrinking tab.
        tab.textSize = 16f + 6f * progress
        tab.alpha = 0.8f + 0.2f * progress
    }

    fun onTabScrolled(
        selectedPosition: Int,
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // ViewPager reports position as the left page of the pair on screen. If it equals
        // selectedPosition, the drag heads to the next page and progress is the offset. Otherwise
        // it heads back to the previous page and progress is 1 - offset. Example: selected 1,
        // position 0, offset 0.3 gives progress 0.7, so tab 1 shrinks to 17.8sp and tab 0 grows to
        // 20.2sp.
        if (selectedPosition == position) {
            val currentTab = tabs[selectedPosition]
            // This check and the one below skip styling when there is no neighbouring tab in the
            // drag direction.
            if (selectedPosition + 1 < tabs.size) {
                applyScrollStyles(currentTab, tabs[selectedPosition + 1], positionOffset)
            }
        } else {
            val currentTab = tabs[selectedPosition]
            if (selectedPosition - 1 >= 0) {
                applyScrollStyles(currentTab, tabs[selectedPosition - 1], 1 - positionOffset)
            }
        }
    }

    fun applyScrollStyles(
        currentTab: HomeFragmentTopTabEnum,
        targetTab: HomeFragmentTopTabEnum,
        progress: Float
    ) {
        when (currentTab) {
            HomeFragmentTopTabEnum.TAB_RECOMMEND -> shrinkTab(tv_home_tab_recommend, progress)
            HomeFragmentTopTabEnum.TAB_CLASSIFY -> shrinkTab(tv_home_tab_category, progress)
            HomeFragmentTopTabEnum.TAB_RANK -> shrinkTab(tv_home_tab_rank, progress)
            else -> {}
        }
        when (targetTab) {
            HomeFragmentTopTabEnum.TAB_RECOMMEND -> growTab(tv_home_tab_recommend, progress)
            HomeFragmentTopTabEnum.TAB_CLASSIFY -> growTab(tv_home_tab_category, progress)
            HomeFragmentTopTabEnum.TAB_RANK -> growTab(tv_home_tab_rank, progress)
            else -> {}
        }
    }

    fun showRecommendIndicator() {
        // Clearing all three first leaves exactly one indicator visible.
        hideAllIndicators()
        v_recommend.visible()
    }

    fun hideAllIndicators() {
        v_recommend.gone()
        v_category.gone()
        v_rank.gone()
    }

    fun highlightCategoryTab() {
        resetTabStyles()
        tv_home_tab_category.textSize = 22f
        tv_home_tab_category.alpha = 1f
    }

    fun showCategoryIndicator() {
        hideAllIndicators()
        v_category.visible()
    }

    fun highlightRankTab() {
        resetTabStyles()

        tv_home_tab_rank.apply {
            textSize = 22f
            alpha = 1f
        }
    }

    fun showRankIndicator() {
        hideAllIndicators()
        v_rank.visible()
    }

    fun resetTabStyles() {
        // Baseline unselected look, matching shrinkTab at progress 1, so the highlight methods and
        // drag styling meet without a jump.
        tv_home_tab_rank.textSize = 16f
        tv_home_tab_category.textSize = 16f
        tv_home_tab_recommend.textSize = 16f
        tv_home_tab_recommend.alpha = 0.8f
        tv_home_tab_category.alpha = 0.8f
        tv_home_tab_rank.alpha = 0.8f
    }
}
