/*
 * Declares the analytics Event constants for the feed, follow, comment and recommend-follow
 * screens, each pairing an id string with a description. Every event is built once, in source
 * order, when the class initializes, and is shared by all callers. Java code can read the public
 * static fields directly or go through INSTANCE, because each getter is a final instance method
 * that returns the same static object. Most ids follow a screen prefix such as event_feed_,
 * event_follow_ or event_recommend_follow_, which groups them by area.
 */
package app.feed.events;

import com.meta.analytics.Event;

import kotlin.jvm.JvmField;

public final class FeedEvents {
    /**
     * Singleton needed to call the instance getters from Java, for example
     * FeedEvents.INSTANCE.getFeedOnclickLike().
     */
    public static final FeedEvents INSTANCE = new FeedEvents();

    /**
     * Its id lacks the event_feed_ prefix used by the group below, so a filter on that prefix
     * would miss it.
     */
    public static final Event clickRecommendTab = new Event("event_click_recommend_tab", "推荐点击");

    /**
     * Feed-card interaction events with ids prefixed event_feed_onclick_; each has a matching
     * getter further down, listed in a different order.
     */
    public static final Event feedOnclickFollow = new Event("event_feed_onclick_follow", "关注点击");
    public static final Event feedUserPortrait = new Event("event_feed_user_portrait", "用户头像&名称点击");
    public static final Event feedOnclickFollowUser = new Event("event_feed_onclick_follow_user", "关注按钮点击");
    public static final Event feedOnclickViewMore = new Event("event_feed_onclick_view_more", "描述文字&查看更多点击");
    public static final Event feedOnclickPhotoVideo = new Event("event_feed_onclick_photo_video", "图片/视频点击");
    public static final Event feedOnclickLike = new Event("event_feed_onclick_like", "点赞");
    public static final Event feedOnclickThread = new Event("event_feed_onclick_thread", "点踩");
    public static final Event feedOnclickComment = new Event("event_feed_onclick_comment", "评论点击");
    public static final Event feedOnclickShare = new Event("event_feed_onclick_share", "分享点击");

    // These events are constructed but not kept in any field.
    static {
        // Static blocks and field initializers run in source order, so these two objects are
        // created after feedOnclickShare and before feedOnclickVideoPause.
        new Event("event_feed_onclick_back_game_library", "返回游戏库点击");
        new Event("event_feed_show_feed_page", "该界面出现");
    }

    /**
     * Video and photo events continue the feed group after the first static block; moving lines
     * across the blocks changes only the order of construction.
     */
    public static final Event feedOnclickVideoPause = new Event("event_feed_onclick_video_pause", "暂停点击");
    public static final Event feedOnclickVideoSeekBar = new Event("event_feed_onclick_video_seek_bar", "进度条拖动");

    static {
        new Event("event_feed_onclick_screen_max", "最大化");
    }

    public static final Event feedOnclickPhotoSlide = new Event("event_feed_onclick_photo_slide", "图片的滑动");
    public static final Event feedInformationShow = new Event("event_feed_information_show", "信息展示埋点");
    @JvmField
    public static final Event feedVideoPlayDuration = new Event("event_feed_video_play_duration", "视频播放时长埋点");
    /**
     * Follow-screen events with ids prefixed event_follow_; several mirror a feed event one to
     * one, such as followClickLike beside feedOnclickLike, but report under distinct ids.
     */
    public static final Event followSeeMore = new Event("event_follow_see_more", "查看更多");
    public static final Event followClickAvatarName = new Event("event_follow_click_avatar_name", "空关注:作者头像、名称等点击");
    public static final Event followClickFollowUser = new Event("event_follow_click_follow_user", "关注界面:关注按钮点击");
    public static final Event followSlipProduct = new Event("event_follow_slip_product", "关注界面:作者作品滑动");
    public static final Event followClickProduct = new Event("event_follow_click_product", "关注界面:作者作品点击");
    public static final Event followShowNotUpdateFeed = new Event("event_follow_show_not_update_feed", "暂无更新信息栏出现");
    public static final Event followClickGoSeeButton = new Event("event_follow_click_go_see_button", "去看看按钮点击");
    public static final Event followClickLike = new Event("event_follow_click_like", "关注界面:点赞点击");
    public static final Event followClickTread = new Event("event_follow_click_tread", "关注界面:点踩点击");
    public static final Event followClickComment = new Event("event_follow_click_comment", "关注界面:评论点击");
    public static final Event followClickShare = new Event("event_follow_click_share", "关注界面:分享点击");
    /**
     * The description documents a type parameter with the values IMAGE or VIDEO to send with this
     * event.
     */
    public static final Event feedCommentShow = new Event("event_feed_comment_show", "统计详情页出现, type: 图片/视频 IMAGE/VIDEO");
    /**
     * commentSend and replySend carry no screen prefix in their ids.
     */
    public static final Event commentSend = new Event("event_comment_send", "评论发送");
    public static final Event replySend = new Event("event_reply_send", "回复发送");

    static {
        new Event("event_feed_back_click", "feed左上角返回点击");
    }

    public static final Event feedCommentClick = new Event("event_feed_comment_click", "feed评论点击");
    public static final Event feedVideoPlayClick = new Event("event_feed_video_play_click", "feed视频播放点击");
    /**
     * Recommend-follow screen events with ids prefixed event_recommend_follow_; their names mirror
     * the follow-screen ones for FollowUser, SlipProduct and ClickProduct.
     */
    public static final Event recommendFollowClickBack = new Event("event_recommend_follow_click_back", "推荐关注界面:返回按钮点击");
    public static final Event recommendFollowShowPage = new Event("event_recommend_follow_show_page", "推荐关注界面:该界面出现");
    public static final Event recommendFollowStayDuration = new Event("event_recommend_follow_stay_duration", "推荐关注界面:停留时长");
    public static final Event recommendFollowClickFollowUser = new Event("event_recommend_follow_click_follow_user", "推荐关注界面:关注按钮点击");
    public static final Event recommendFollowSlipProduct = new Event("event_recommend_follow_slip_product", "推荐关注界面:作者作品滑动");
    public static final Event recommendFollowClickProduct = new Event("event_recommend_follow_click_product", "推荐关注界面:作者作品点击");

    /**
     * Getters are final instance methods, not static, so Java callers go through INSTANCE; each
     * returns the static field itself, never a new object.
     */
    public final Event getFeedOnclickPhotoVideo() {
        return feedOnclickPhotoVideo;
    }

    public final Event getFollowSlipProduct() {
        return followSlipProduct;
    }

    public final Event getFollowClickAvatarName() {
        return followClickAvatarName;
    }

    public final Event getFollowClickComment() {
        return followClickComment;
    }

    public final Event getRecommendFollowClickBack() {
        return recommendFollowClickBack;
    }

    public final Event getFollowSeeMore() {
        return followSeeMore;
    }

    public final Event getFeedOnclickComment() {
        return feedOnclickComment;
    }

    public final Event getFeedInformationShow() {
        return feedInformationShow;
    }

    public final Event getFeedCommentShow() {
        return feedCommentShow;
    }

    public final Event getFeedOnclickThread() {
        return feedOnclickThread;
    }

    public final Event getFeedCommentClick() {
        return feedCommentClick;
    }

    public final Event getReplySend() {
        return replySend;
    }

    public final Event getRecommendFollowStayDuration() {
        return recommendFollowStayDuration;
    }

    public final Event getCommentSend() {
        return commentSend;
    }

    public final Event getFollowClickTread() {
        return followClickTread;
    }

    public final Event getRecommendFollowSlipProduct() {
        return recommendFollowSlipProduct;
    }

    public final Event getFeedVideoPlayClick() {
        return feedVideoPlayClick;
    }

    public final Event getFeedOnclickViewMore() {
        return feedOnclickViewMore;
    }

    public final Event getFeedOnclickShare() {
        return feedOnclickShare;
    }

    public final Event getRecommendFollowClickProduct() {
        return recommendFollowClickProduct;
    }

    public final Event getRecommendFollowShowPage() {
        return recommendFollowShowPage;
    }

    public final Event getFeedOnclickPhotoSlide() {
        return feedOnclickPhotoSlide;
    }

    public final Event getFeedOnclickLike() {
        return feedOnclickLike;
    }

    public final Event getFeedOnclickFollowUser() {
        return feedOnclickFollowUser;
    }

    public final Event getRecommendFollowClickFollowUser() {
        return recommendFollowClickFollowUser;
    }

    public final Event getFollowClickShare() {
        return followClickShare;
    }

    public final Event getClickRecommendTab() {
        return clickRecommendTab;
    }

    public final Event getFeedOnclickFollow() {
        return feedOnclickFollow;
    }

    public final Event getFeedOnclickVideoSeekBar() {
        return feedOnclickVideoSeekBar;
    }

    public final Event getFollowClickGoSeeButton() {
        return followClickGoSeeButton;
    }

    public final Event getFeedOnclickVideoPause() {
        return feedOnclickVideoPause;
    }

    public final Event getFeedUserPortrait() {
        return feedUserPortrait;
    }

    public final Event getFollowClickLike() {
        return followClickLike;
    }

    public final Event getFollowShowNotUpdateFeed() {
        return followShowNotUpdateFeed;
    }

    public final Event getFollowClickProduct() {
        return followClickProduct;
    }

    public final Event getFollowClickFollowUser() {
        return followClickFollowUser;
    }
}
