/*
 * Defines the fixed set of analytics Event constants reported from the game detail screen,
 * covering download state, video playback, favoriting, feedback, pinned information, related
 * recommendations and the pinned pop-up. Each Event is built from a key string and a Chinese
 * description string, and is created once during class initialization. The getters are instance
 * methods that only return those static constants, so callers can reach them either directly or
 * through the shared INSTANCE object. No field is reassigned after class loading, so repeated
 * reads always yield the same Event objects.
 */
package app.gamedetail;

import com.meta.analytics.Event;

public final class GameDetailEvents {
    /**
     * Shared instance created in the static block below; no constructor is declared, so Java's
     * implicit public constructor still allows other instances, though each would hand back the
     * same static Events.
     */
    public static final GameDetailEvents INSTANCE;
    /**
     * Lower-case alias assigned the very same object as INSTANCE, so both names are
     * interchangeable and compare equal by reference.
     */
    public static final GameDetailEvents instance;

    /**
     * This key and the next lack the event_game_detail_ prefix that the state, video and favorite
     * keys share; only the key string, not the field name, goes into the Event.
     */
    public static final Event APP_DETAIL = new Event("app_detail", "进入APP详情界面");
    /**
     * Nothing in this class limits this event to a first click; any once-only check has to be done
     * by whoever reports it.
     */
    public static final Event FIRST_CLICK_GAME_BOTTOM_BUTTON = new Event("event_first_click_game_bottom_button", "首次点击游戏详情界面下方按钮");

    /* 进入游戏详情页获取数据展示 */
    public static final Event SHOW_DATA_COMPLETE = new Event("event_game_detail_show_data_complete", "进入游戏详情页获取数据展示");

    /* 点击详情页下载游戏按钮 */
    public static final Event CLICK_DOWNLOAD = new Event("click_download", "点击详情界面的下载按钮");

    /* 游戏开始下载 */
    public static final Event START_DOWNLOAD_GAME = new Event("event_game_detail_state_start_download_game", "状态-游戏详情页开始下载游戏");

    /* 用户点击暂停下载游戏 */
    public static final Event CANCEL_DOWNLOAD = new Event("cancel_download", "用户点击暂停下载游戏");

    /* 游戏详情页暂停下载游戏，进度为95%以上未暂停 */
    public static final Event PAUSE_DOWNLOAD_NO_PAUSE = new Event("event_game_detail_state_pause_download_game_but_no_pause", "状态-游戏详情页暂停下载游戏进度为95%以上未暂停");

    /* 用户点击继续下载游戏 */
    public static final Event CONTINUE_DOWNLOAD = new Event("continue_download", "用户点击继续下载游戏");

    /* 游戏详情页开始玩游戏 */
    public static final Event PLAY_GAME = new Event("event_game_detail_state_play_game", "状态-游戏详情页开始玩游戏");

    /* 游戏详情页游戏下载完成 */
    public static final Event COMPLETE_DOWNLOAD_GAME = new Event("event_game_detail_state_complete_download_game", "状态-游戏详情页游戏下载完成");

    /* 详情页展示，是否收藏，是否有视频 */
    public static final Event ENTER_APP_DETAIL_WITH_VIDEO_FAVORITE = new Event("event_enter_app_detail_with_video_favorite", "详情页展示，是否收藏，是否有视频");

    /* 视频开始播放成功 */
    public static final Event VIDEO_START_PLAY_SUCCESS = new Event("event_game_detail_video_start_play_success", "视频开始播放成功");

    /* 视频播放完成 */
    public static final Event VIDEO_PLAY_FINISH = new Event("event_game_detail_video_play_finish", "视频播放完成");

    /* 视频暂停播放 */
    public static final Event VIDEO_PLAY_PAUSE = new Event("event_game_detail_video_play_pause", "视频暂停播放");

    /* 视频屏幕点击 */
    public static final Event VIDEO_CLICK_SCREEN = new Event("event_game_detail_video_click_screen", "视频屏幕点击");

    /* 视频开启声音点击 */
    public static final Event VIDEO_CLICK_VOLUME = new Event("event_game_detail_video_click_volume", "视频开启声音点击");

    /* 视频全屏点击 */
    public static final Event VIDEO_CLICK_FULL_SCREEN = new Event("event_game_detail_video_click_full_screen", "视频全屏点击");

    /* 视频进度条点击 */
    public static final Event VIDEO_CLICK_SEEK_PROCESS = new Event("event_game_detail_video_click_seek_process", "视频进度条点击");

    /* 视频继续播放点击 */
    public static final Event VIDEO_CLICK_GO_ON_PLAY = new Event("event_game_detail_video_click_go_on_play", "视频继续播放点击");

    /* 视频重新播放点击 */
    public static final Event VIDEO_CLICK_REPLAY = new Event("event_game_detail_video_click_replay", "视频重新播放点击");

    /* 点击收藏 */
    public static final Event CLICK_COLLECTION = new Event("event_game_detail_click_collection", "点击收藏");

    /* 收藏成功 */
    public static final Event CLICK_COLLECTION_SUCCESS = new Event("event_game_detail_click_collection_success", "收藏成功");

    /* 收藏失败 */
    public static final Event CLICK_COLLECTION_FAIL = new Event("event_game_detail_click_collection_fail", "收藏失败");

    /* 取消收藏 */
    public static final Event CLICK_CANCEL_COLLECTION = new Event("event_game_detail_click_cancel_collection", "取消收藏");

    /* 取消收藏成功 */
    public static final Event CLICK_CANCEL_COLLECTION_SUCCESS = new Event("event_game_detail_click_cancel_collection_success", "取消收藏成功");

    /* 取消收藏失败 */
    public static final Event CLICK_CANCEL_COLLECTION_FAIL = new Event("event_game_detail_click_cancel_collection_fail", "取消收藏失败");

    /* 游戏问题反馈点击 */
    public static final Event CLICK_GAME_QUESTION_FEEDBACK = new Event("event_game_detail_click_game_question_feedback", "游戏问题反馈点击");

    /* 置顶资讯模块展示 */
    public static final Event SHOW_TOP_INFOMATION = new Event("event_game_detail_show_top_infomation", "置顶资讯模块展示");

    /* 每条置顶资讯展示 */
    public static final Event SHOW_TOP_INFOMATION_ITEM = new Event("event_game_detail_show_top_infomation_item", "每条置顶资讯展示");

    /* 置顶资讯点击 */
    public static final Event CLICK_TOP_INFOMATION_ITEM = new Event("event_game_detail_click_top_infomation_item", "置顶资讯点击");

    /* 游戏详情页-相关推荐页面展示item */
    public static final Event SHOW_RELATED_RECOMMEND_ITEM = new Event("item_show_1", "游戏详情页-相关推荐页面展示item");

    /* 游戏详情页-相关推荐页面点击item */
    public static final Event CLICK_RELATED_RECOMMEND_ITEM = new Event("item_click_1", "游戏详情页-相关推荐页面点击item");

    /* 游戏详情页-置顶项的弹出框展示 */
    public static final Event SHOW_POP_BUBBLE = new Event("event_game_detail_pined_popup_show", "游戏详情页-置顶项的弹出框展示");

    /* 游戏详情页-置顶项的弹出框点击 */
    public static final Event CLICK_POP_BUBBLE = new Event("event_game_detail_pined_popup_click", "游戏详情页-置顶项的弹出框点击");

    /* 游戏详情页-顶栏点击 */
    public static final Event CLICK_POP_BUBBLE_GUIDING = new Event("event_game_detail_pined_popup_title_click", "游戏详情页-顶栏点击");

    static {
        // Static initializers run in textual order, so every Event constant above already exists
        // when this instance is built.
        INSTANCE = new GameDetailEvents();
        // Points the alias at the existing object rather than constructing a second one.
        instance = INSTANCE;
    }

    public final Event getAppDetail() {
        return APP_DETAIL;
    }

    public final Event getFirstClickGameBottomButton() {
        return FIRST_CLICK_GAME_BOTTOM_BUTTON;
    }

    public final Event getShowDataComplete() {
        return SHOW_DATA_COMPLETE;
    }

    public final Event getClickDownload() {
        return CLICK_DOWNLOAD;
    }

    public final Event getStartDownloadGame() {
        return START_DOWNLOAD_GAME;
    }

    public final Event getCancelDownload() {
        return CANCEL_DOWNLOAD;
    }

    public final Event getPauseDownloadNoPause() {
        return PAUSE_DOWNLOAD_NO_PAUSE;
    }

    public final Event getContinueDownload() {
        return CONTINUE_DOWNLOAD;
    }

    /**
     * Getter name differs from the constant: getStatePlayGame returns PLAY_GAME, whose key carries
     * the state_ segment.
     */
    public final Event getStatePlayGame() {
        return PLAY_GAME;
    }

    /**
     * Returns COMPLETE_DOWNLOAD_GAME even though the getter name drops the trailing Game.
     */
    public final Event getStateCompleteDownload() {
        return COMPLETE_DOWNLOAD_GAME;
    }

    public final Event getEnterAppDetailWithVideoFavorite() {
        return ENTER_APP_DETAIL_WITH_VIDEO_FAVORITE;
    }

    public final Event getVideoStartPlaySuccess() {
        return VIDEO_START_PLAY_SUCCESS;
    }

    public final Event getVideoPlayFinish() {
        return VIDEO_PLAY_FINISH;
    }

    public final Event getVideoPlayPause() {
        return VIDEO_PLAY_PAUSE;
    }

    public final Event getVideoClickScreen() {
        return VIDEO_CLICK_SCREEN;
    }

    public final Event getVideoClickVolume() {
        return VIDEO_CLICK_VOLUME;
    }

    public final Event getVideoClickFullScreen() {
        return VIDEO_CLICK_FULL_SCREEN;
    }

    public final Event getVideoClickSeekProcess() {
        return VIDEO_CLICK_SEEK_PROCESS;
    }

    public final Event getVideoClickGoOnPlay() {
        return VIDEO_CLICK_GO_ON_PLAY;
    }

    public final Event getVideoClickReplay() {
        return VIDEO_CLICK_REPLAY;
    }

    public final Event getClickCollection() {
        return CLICK_COLLECTION;
    }

    public final Event getClickCollectionSuccess() {
        return CLICK_COLLECTION_SUCCESS;
    }

    public final Event getClickCollectionFail() {
        return CLICK_COLLECTION_FAIL;
    }

    public final Event getClickCancelCollection() {
        return CLICK_CANCEL_COLLECTION;
    }

    public final Event getClickCancelCollectionSuccess() {
        return CLICK_CANCEL_COLLECTION_SUCCESS;
    }

    public final Event getClickCancelCollectionFail() {
        return CLICK_CANCEL_COLLECTION_FAIL;
    }

    public final Event getClickGameQuestionFeedback() {
        return CLICK_GAME_QUESTION_FEEDBACK;
    }

    /**
     * Getter, constant and key all use the spelling infomation; keep them aligned if any is
     * renamed, since the key string is what the Event holds.
     */
    public final Event getShowTopInfomation() {
        return SHOW_TOP_INFOMATION;
    }

    public final Event getShowTopInfomationItem() {
        return SHOW_TOP_INFOMATION_ITEM;
    }

    public final Event getClickTopInfomationItem() {
        return CLICK_TOP_INFOMATION_ITEM;
    }

    /**
     * Named after the key item_show_1 rather than the constant SHOW_RELATED_RECOMMEND_ITEM it
     * returns.
     */
    public final Event getItemShow1() {
        return SHOW_RELATED_RECOMMEND_ITEM;
    }

    /**
     * Likewise returns CLICK_RELATED_RECOMMEND_ITEM, whose key is item_click_1.
     */
    public final Event getItemClick1() {
        return CLICK_RELATED_RECOMMEND_ITEM;
    }

    /**
     * Returns SHOW_POP_BUBBLE; the getter follows the key's pined_popup wording, not the
     * constant's POP_BUBBLE wording.
     */
    public final Event getPinedPopupShow() {
        return SHOW_POP_BUBBLE;
    }

    public final Event getPinedPopupClick() {
        return CLICK_POP_BUBBLE;
    }

    /**
     * Returns CLICK_POP_BUBBLE_GUIDING, whose key ends in title_click, matching this getter rather
     * than the constant name.
     */
    public final Event getPinedPopupTitleClick() {
        return CLICK_POP_BUBBLE_GUIDING;
    }
}
