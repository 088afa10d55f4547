package app.community.core.analytics

import com.meta.analytics.Event

/**
 * Events of the recommend page of the community tab, of the home page's posts tab and of the theme page.
 */
object AnalyticsConstants {

    object AnalyticsEvent {

        /** Refresh, divider, load more or tab reselect on the recommend page; "location" tells which. */
        fun recommendTabClick() = Event("event_community_recommend_tab_click", "推荐Tab刷新")

        /** The recommend page was shown. */
        fun pageEnterEvent() = Event("event_community_recommend_tab_enter", "推荐Tab展示")

        /** The recommend page was left; carries the duration. */
        fun pageLeaveEvent() = Event("event_community_recommend_tab_leave", "推荐Tab停留时长")

        /** A post or one of its comments was opened. */
        fun commentClick() = Event("event_community_post_click", "帖子/评论点击")

        /** An author's name or head was tapped. */
        fun userClick() = Event("event_community_user_click", "用户头像&名称点击")

        fun likeClick() = Event("event_community_like_click", "点赞")

        fun hateClick() = Event("event_community_hate_click", "点踩")

        fun dizzyClick() = Event("event_community_dizzy_click", "晕")

        fun postView() = Event("event_home_page_post_show", "个人主页-帖子展示")
        fun postClick() = Event("event_home_page_post_click", "个人主页-帖子点击")
        fun like() = Event("event_home_page_post_like", "个人主页-帖子点赞")
        fun hate() = Event("event_home_page_post_hate", "个人主页-帖子点踩")
        fun dizzy() = Event("event_home_page_post_dizzy", "个人主页-帖子晕了")
        fun themeCoverClick() = Event("event_home_page_theme_cover_click", "个人主页主题-主题点击")
        fun receiveThemeDialogClick() = Event("event_home_page_theme_receive_click", "个人主页主题-获得主题弹窗点击")
    }
}
