/*
 * Catalog of analytics events for the game rating and feedback popups, each an identifier string
 * plus a description; the instance getters return the same static constants through INSTANCE. The
 * rating descriptions also name the parameters callers attach, such as packageName, mark and
 * reason.
 */
package game.rating;

import com.meta.analytics.Event;

public final class RatingEvents {

  public static final RatingEvents INSTANCE = new RatingEvents();

  /**
   * Its description names packageName, the game's package, as the parameter to send when the
   * rating popup appears.
   */
  public static final Event SHOW_RATING = new Event("rating_show", "游戏评分弹窗展示,packageName游戏包名");

  /**
   * Submitting a rating carries three documented parameters: packageName, mark for the score
   * given, and reason for a negative rating.
   */
  public static final Event SUBMIT_RATING = new Event("rating_submit",
      "游戏评分结果提交,packageName游戏包名，mark游戏得分，reason游戏差评原因");
  public static final Event CLOSE_RATING = new Event("rating_close", "游戏评分弹窗右上角关闭,packageName游戏包名");
  public static final Event NEVER_SHOW_RATING = new Event("rating_never_show",
      "游戏评分弹窗点击不再提醒,packageName游戏包名");
  /**
   * Two-stage evaluation popups: the first and second each have show, submit and close events,
   * with close meaning the top-right × button.
   */
  public static final Event SHOW_JUDGEMENT_FIRST = new Event("judgement_show_first", "评价弹窗1展示");
  public static final Event SUBMIT_JUDGEMENT_FIRST = new Event("judgement_submit_first", "评价弹窗1结果");
  public static final Event CLOSE_JUDGEMENT_FIRST = new Event("judgement_close_first", "弹窗1右上角“×”号关闭弹窗");
  public static final Event SHOW_JUDGEMENT_SECOND = new Event("judgement_show_second", "评价弹窗2展示");
  public static final Event SUBMIT_JUDGEMENT_SECOND = new Event("judgement_submit_second", "弹窗2结果");
  public static final Event CLOSE_JUDGEMENT_SECOND = new Event("judgement_close_second", "弹窗2右上角“×”号关闭弹窗");

  //游戏反馈弹窗
  public static final Event SHOW_EVALUATE_PAGE = new Event("event_evaluate_pageshow", "游戏反馈弹窗展示");
  /**
   * Feedback popup trio for show, result and close click; the result identifier extends the show
   * identifier with _result.
   */
  public static final Event EVALUATE_PAGE_RESULT = new Event("event_evaluate_pageshow_result",
      "游戏反馈弹窗结果");
  public static final Event EVALUATE_PAGE_CLOSE_CLICK = new Event("event_evaluate_pageshow_close_click",
      "游戏反馈弹窗点击关闭");

  //游戏不满意反馈弹窗
  public static final Event SHOW_NOT_SATISFY_PAGE = new Event("event_evaluate_not_satisfy_pageshow",
      "不满意评价弹窗展示");
  /**
   * The dissatisfied-feedback popup mirrors the feedback trio, and its close-click identifier
   * builds on the result identifier rather than the show one.
   */
  public static final Event NOT_SATISFY_PAGE_RESULT = new Event(
      "event_evaluate_not_satisfy_pageshow_result",
      "不满意游戏反馈弹窗结果");
  public static final Event NOT_SATISFY_PAGE_CLOSE_CLICK = new Event(
      "event_evaluate_not_satisfy_pageshow_result_close_click",
      "不满意游戏反馈弹窗点击关闭");

  public final Event getShowRating() {
    return SHOW_RATING;
  }

  public final Event getSubmitRating() {
    return SUBMIT_RATING;
  }

  public final Event getCloseRating() {
    return CLOSE_RATING;
  }

  public final Event getNeverShowRating() {
    return NEVER_SHOW_RATING;
  }

  public final Event getShowJudgementFirst() {
    return SHOW_JUDGEMENT_FIRST;
  }

  public final Event getSubmitJudgementFirst() {
    return SUBMIT_JUDGEMENT_FIRST;
  }

  public final Event getCloseJudgementFirst() {
    return CLOSE_JUDGEMENT_FIRST;
  }

  public final Event getShowJudgementSecond() {
    return SHOW_JUDGEMENT_SECOND;
  }

  public final Event getSubmitJudgementSecond() {
    return SUBMIT_JUDGEMENT_SECOND;
  }

  public final Event getCloseJudgementSecond() {
    return CLOSE_JUDGEMENT_SECOND;
  }

  public final Event getShowEvaluatePage() {
    return SHOW_EVALUATE_PAGE;
  }

  public final Event getEvaluatePageResult() {
    return EVALUATE_PAGE_RESULT;
  }

  public final Event getEvaluatePageCloseClick() {
    return EVALUATE_PAGE_CLOSE_CLICK;
  }

  public final Event getShowNotSatisfyPage() {
    return SHOW_NOT_SATISFY_PAGE;
  }

  public final Event getNotSatisfyPageResult() {
    return NOT_SATISFY_PAGE_RESULT;
  }

  public final Event getNotSatisfyPageCloseClick() {
    return NOT_SATISFY_PAGE_CLOSE_CLICK;
  }
}
