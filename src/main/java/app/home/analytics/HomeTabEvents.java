/*
 * Holds the home screen's analytics events as static Event constants, each pairing a snake-case
 * key with a Chinese description of the user action it records. Static initializers run in textual
 * order, so INSTANCE is built first and the events after it. The getters read the static fields
 * when called and return the same shared objects as direct field access. Three further events are
 * built in a static block and dropped, so no member here can hand them out.
 */
package app.home.analytics;

import com.meta.analytics.Event;

public final class HomeTabEvents {
    /**
     * Exists so callers can reach the getters. It is created before any Event below is assigned,
     * which does no harm because each getter reads its field at call time rather than copying it
     * here.
     */
    public static final HomeTabEvents INSTANCE = new HomeTabEvents();

    /**
     * Keys follow the pattern event_ plus the lower-cased field name. This description records a
     * tap on the ranking page of a second-level tab.
     */
    public static final Event OPEN_SECOND_RANK_TAB = new Event(
        "event_open_second_rank_tab",
        "点击了二级tab的排行界面");

    public static final Event OPEN_SECOND_CLASSIFY_TAB = new Event(
        "event_open_second_classify_tab",
        "点击了二级tab的分类界面");

    public static final Event OPEN_SECOND_RECOMMEND_TAB = new Event(
        "event_open_second_recommend_tab",
        "点击了二级tab的推荐界面");

    /**
     * First-level events record taps on top tabs. This one is the home page, kept apart from
     * OPEN_FIRST_HOME_NEW_TAB, which records the new home page.
     */
    public static final Event OPEN_FIRST_HOME_TAB = new Event(
        "event_open_first_home_tab",
        "点击了一级tab的首页界面");

    public static final Event OPEN_FIRST_CATEGORY_TAB = new Event(
        "event_open_first_category_tab",
        "点击了一级tab的游戏库界面");

    public static final Event OPEN_FIRST_COMMUNITY_TAB = new Event(
        "event_open_first_community_tab",
        "点击了一级tab的社区界面");

    public static final Event OPEN_FIRST_VIDEO_TAB = new Event(
        "event_open_first_video_tab",
        "点击了一级tab的短视频界面");

    // These events are constructed without keeping a reference
    static {
        // The objects built in this block are discarded, so their keys (novel, card game and
        // discover tabs) have no matching field or getter. Any lasting effect depends only on what
        // the Event constructor itself does.
        new Event(
            "event_open_first_novel_tab",
            "点击了一级tab的小说界面");

        new Event(
            "event_open_first_poker_tab",
            "点击了一级tab的棋牌界面");

        new Event(
            "event_open_first_find_tab",
            "点击了一级tab的发现界面");
    }

    public static final Event OPEN_FIRST_RANK_TAB = new Event(
        "event_open_first_rank_tab",
        "点击了一级tab的排行界面");

    public static final Event OPEN_FIRST_FEED_TAB = new Event(
        "event_open_first_feed_tab",
        "点击了一级tab的feed界面");

    public static final Event OPEN_FIRST_MORE_TAB = new Event(
        "event_open_first_more_tab",
        "点击了一级tab的更多界面");

    public static final Event OPEN_FIRST_HOME_NEW_TAB = new Event(
        "event_open_first_home_new_tab",
        "点击了一级tab的新首页界面");

    public static final Event OPEN_FIRST_SEARCH_TAB = new Event(
        "event_open_first_search_tab",
        "点击了一级的tab的搜索界面");

    /**
     * Unlike the final fields, this one and the three after it can be reassigned by any code.
     * getOpenFirstUserTab returns whatever it holds at the moment of the call.
     */
    public static Event OPEN_FIRST_USER_TAB = new Event(
        "event_open_first_user_tab",
        "点击了一级的tab的我的界面");

    public static Event OPEN_FIRST_USER_OF_TOOLS_TAB = new Event(
        "event_open_first_user_of_tools_tab",
        "点击了一级的tab的我的-工具版界面");

    public static Event OPEN_FIRST_ACCELERATOR = new Event(
        "event_open_first_accelerator",
        "点击了一级的tab的233加速器");

    public static Event CLICK_INSERT_LOAD_MORE = new Event(
        "event_click_insert_load_more",
        "点击了游戏推荐更多按钮");

    public static final Event OPEN_FIRST_NATIVE_COMMUNITY_TAB = new Event(
        "event_open_first_native_community_tab",
        "点击了一级tab的android原生社区界面");

    /**
     * OLD_F and OLD_T differ only by description: the old native community page opened on its
     * following view versus its recommended view.
     */
    public static final Event OPEN_FIRST_NATIVE_COMMUNITY_OLD_F_TAB = new Event(
        "event_open_first_native_community_old_f_tab",
        "点击了一级tab的android原生社区界面（旧-关注）");

    public static final Event OPEN_FIRST_NATIVE_COMMUNITY_OLD_T_TAB = new Event(
        "event_open_first_native_community_old_t_tab",
        "点击了一级tab的android原生社区界面（旧-推荐）");


    /**
     * The description names index, the position of the tapped ranking label, and title, its label
     * name, as the data that goes with this event.
     */
    public static final Event CLICK_RANK_EXPECT = new Event(
        "event_click_rank_expect",
        "点击了首页排行的标签,index位置，title标签名"
    );

    /**
     * Recorded when a game in the ranking list is tapped. The description lists labelIndex,
     * labelName, gamePosition, gameId and displayName as its data.
     */
    public static final Event OPEN_RANK_ITEM = new Event(
        "event_open_rank_item",
        "点击了排行界面的一个游戏，labelIndex标签位置，labelName标签名字，gamePosition游戏位置，gameId游戏id，displayName游戏名字"
    );

    /**
     * Recorded when one label's list on the home ranking page comes into view, with labelIndex and
     * labelName.
     */
    public static final Event RANK_SHOW = new Event(
        "event_rank_show",
        "首页-排行界面的某个标签列表出现，labelIndex标签位置，labelName标签名字"
    );
    /**
     * This begins the negative-feedback events: the guide being triggered, the user tapping
     * feedback after it, long-pressing a game icon, submitting not-interested, and reaching the
     * feedback limit.
     */
    public static final Event USER_NEED_GUIDE = new Event(
        "event_user_need_guide",
        "用户触发引导"
    );
    public static final Event USER_CLICK_KNOW = new Event(
        "event_user_click_know",
        "用户点击：负反馈引导后用户点击反馈"
    );
    public static final Event USER_CLICK_ITEM_ICON = new Event(
        "event_user_click_item_icon",
        "用户长按游戏图标"
    );
    public static final Event USER_SUBMIT = new Event(
        "event_user_submit",
        "点击“不感兴趣”按钮反馈"
    );
    public static final Event USER_CLICK_NOT_INTEREST_LIMIT = new Event(
        "event_user_click_not_interest_limit",
        "用户触发负反馈次数上限"
    );
    /**
     * These are the message-center events: the entry point, then the messages and notifications
     * tabs inside it, then taps on a notification's author or card, and a successful card-list
     * load.
     */
    public static final Event CLICK_MESSAGE_BOX = new Event(
        "event_click_message_box",
        "点击站内信入口"
    );

    public static final Event CLICK_MESSAGE = new Event(
        "event_click_message",
        "点击消息tab"
    );

    public static final Event CLICK_NOTICE = new Event(
        "event_click_notice",
        "点击通知tab"
    );

    public static final Event CLICK_NOTICE_USER = new Event(
        "event_click_notice_user",
        "点击角色名+icon"
    );

    public static final Event CLICK_NOTICE_ITEM = new Event(
        "event_click_notice_item",
        "点击通知卡片"
    );

    public static final Event LOAD_NOTICE_SUCCESS = new Event(
        "event_load_notice_success",
        "通知卡片列表加载成功"
    );

    /**
     * Records a tap on the button that opens my games. The next event records the button that
     * opens the game library.
     */
    public static final Event MYGAME_BUTTON_CLICK = new Event(
        "event_mygame_button_click",
        "我的游戏进入按钮点击"
    );

    public static final Event HOME_BLACK_GAME_LIB_CLICK = new Event(
        "event_home_black_game_lib_click",
        "游戏库进入按钮点击"
    );

    /**
     * Each getter returns the shared constant for its field, so callers comparing events by
     * reference see the same object as direct static access.
     */
    public final Event getLoadNoticeSuccess() {
        return LOAD_NOTICE_SUCCESS;
    }

    public final Event getOpenSecondRecommendTab() {
        return OPEN_SECOND_RECOMMEND_TAB;
    }

    public final Event getOpenFirstNativeCommunityOldFTab() {
        return OPEN_FIRST_NATIVE_COMMUNITY_OLD_F_TAB;
    }

    public final Event getOpenFirstNativeCommunityOldTTab() {
        return OPEN_FIRST_NATIVE_COMMUNITY_OLD_T_TAB;
    }

    public final Event getRankShow() {
        return RANK_SHOW;
    }

    public final Event getOpenSecondClassifyTab() {
        return OPEN_SECOND_CLASSIFY_TAB;
    }

    public final Event getClickNotice() {
        return CLICK_NOTICE;
    }

    public final Event getClickMessageBox() {
        return CLICK_MESSAGE_BOX;
    }

    public final Event getClickMessage() {
        return CLICK_MESSAGE;
    }

    public final Event getOpenFirstCategoryTab() {
        return OPEN_FIRST_CATEGORY_TAB;
    }

    public final Event getClickInsertLoadMore() {
        return CLICK_INSERT_LOAD_MORE;
    }

    public final Event getUserSubmit() {
        return USER_SUBMIT;
    }

    public final Event getOpenFirstSearchTab() {
        return OPEN_FIRST_SEARCH_TAB;
    }

    public final Event getOpenRankItem() {
        return OPEN_RANK_ITEM;
    }

    public final Event getUserNeedGuide() {
        return USER_NEED_GUIDE;
    }

    public final Event getOpenFirstMoreTab() {
        return OPEN_FIRST_MORE_TAB;
    }

    public final Event getOpenFirstHomeTab() {
        return OPEN_FIRST_HOME_TAB;
    }

    public final Event getOpenFirstAccelerator() {
        return OPEN_FIRST_ACCELERATOR;
    }

    public final Event getUserClickKnow() {
        return USER_CLICK_KNOW;
    }

    public final Event getUserClickNotInterestLimit() {
        return USER_CLICK_NOT_INTEREST_LIMIT;
    }

    public final Event getHomeBlackGameLibClick() {
        return HOME_BLACK_GAME_LIB_CLICK;
    }

    public final Event getClickRankExpect() {
        return CLICK_RANK_EXPECT;
    }

    public final Event getClickNoticeUser() {
        return CLICK_NOTICE_USER;
    }

    public final Event getUserClickItemIcon() {
        return USER_CLICK_ITEM_ICON;
    }

    public final Event getOpenFirstVideoTab() {
        return OPEN_FIRST_VIDEO_TAB;
    }

    public final Event getMygameButtonClick() {
        return MYGAME_BUTTON_CLICK;
    }

    public final Event getClickNoticeItem() {
        return CLICK_NOTICE_ITEM;
    }

    public final Event getOpenFirstHomeNewTab() {
        return OPEN_FIRST_HOME_NEW_TAB;
    }

    public final Event getOpenFirstRankTab() {
        return OPEN_FIRST_RANK_TAB;
    }

    public final Event getOpenFirstFeedTab() {
        return OPEN_FIRST_FEED_TAB;
    }

    public final Event getOpenFirstCommunityTab() {
        return OPEN_FIRST_COMMUNITY_TAB;
    }

    public final Event getOpenFirstUserOfToolsTab() {
        return OPEN_FIRST_USER_OF_TOOLS_TAB;
    }

    public final Event getOpenSecondRankTab() {
        return OPEN_SECOND_RANK_TAB;
    }

    /**
     * Reads a non-final field, so a reassignment elsewhere changes what this returns.
     */
    public final Event getOpenFirstUserTab() {
        return OPEN_FIRST_USER_TAB;
    }

    public final Event getOpenFirstNativeCommunityTab() {
        return OPEN_FIRST_NATIVE_COMMUNITY_TAB;
    }
}
