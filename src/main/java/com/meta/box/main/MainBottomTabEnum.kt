package com.meta.box.main

import androidx.fragment.app.Fragment
import com.google.gson.Gson

/**
 * The main screen's bottom tabs. The ids are those of the control_bottom_tab_x toggle
 * (AppToggleControl); each tab names the fragment class it shows, which is looked up when the tab
 * is built, so a tab whose fragment is not in the app shows an empty page.
 */
enum class MainBottomTabEnum(val id: Int, val title: String, private val fragment: String?) {
    TAB_HOME(1, "首页", "com.meta.home.fragment.HomeRecommendFragment"),
    TAB_CATEGORY(2, "游戏库", "com.meta.box.gamelib.mv.GameLibraryFragment"),
    TAB_VIDEO(3, "短视频", "com.meta.box.fragment.VideoFragment"),
    TAB_COMMUNITY(4, "社区", "com.meta.community.main.fragment.CommunityMainFragment"),
    TAB_RANK(8, "排行", "com.meta.home.fragment.RankFragment"),
    TAB_SEARCH(9, "搜索", "com.meta.searchtab.NewSearchTabFragment"),
    TAB_USER(10, "我", "com.meta.user.fragment.UserTabFragment"),
    TAB_HOME_NEW(13, "首页", null),
    TAB_COMMUNITY_TAB(14, "社区", "com.meta.community.tab.CommunityTabFragment");

    fun fragmentClass(): Class<*> = try {
        Class.forName(fragment ?: "")
    } catch (e: ClassNotFoundException) {
        Fragment::class.java
    }

    companion object {
        /** The toggle's default, used while it is unset. */
        private const val DEFAULT_TABS = "1,9,2,8"

        /**
         * Parses a config such as "1,9,2,8" into its tabs, in that order; ids of no tab are
         * dropped.
         */
        fun fromConfig(config: String): List<MainBottomTabEnum> {
            val ids: List<Int> = Gson().fromJson("[${config.ifEmpty { DEFAULT_TABS }}]", TabIdListType().type)
            return ids.mapNotNull { id -> values().firstOrNull { it.id == id } }
        }
    }
}
