/*
 * Catalog of analytics events for the post-publishing screen and its video plugins: each constant
 * pairs an identifier string with a Chinese description, and the instance getters hand back those
 * same static objects. Callers can read the constants directly or go through INSTANCE, and both
 * paths yield the identical Event, so nothing is created per call.
 */
package community.publish;

import com.meta.analytics.Event;

public final class PublishEvents {

  /**
   * Shared instance through which the getters are reached; the class holds no instance state, so
   * every getter returns the same static object whatever the receiver.
   */
  public static final PublishEvents INSTANCE = new PublishEvents();

  //common
  public static final Event CLICK_PUBLISH_BACK = new Event("event_click_publish_back", "返回_点击");
  /**
   * The click events each take an identifier prefixed event_click_publish_ and a description
   * naming the tapped control, such as adding an image, video, emoji or game.
   */
  public static final Event CLICK_PUBLISH_ADD_IMAGE = new Event("event_click_publish_add_image",
      "发帖_添加图片_点击");
  public static final Event CLICK_PUBLISH_ADD_VIDEO = new Event("event_click_publish_add_video",
      "发帖_添加视频_点击");
  public static final Event CLICK_PUBLISH_ADD_EMOJI = new Event("event_click_publish_add_emoji",
      "发帖_添加表情_点击");
  public static final Event CLICK_PUBLISH_ADD_GAME = new Event("event_click_publish_add_game",
      "发帖_添加游戏_点击");
  /**
   * Its description marks this as a tap on the keyboard-collapse button, not a close of the
   * screen.
   */
  public static final Event CLICK_PUBLISH_SOFT_CLOSE = new Event("event_click_publish_soft_close",
      "发帖_键盘收起按钮_点击");
  public static final Event CLICK_PUBLISH_SEND = new Event("event_click_publish_send", "发帖_发布_点击");
  public static final Event CLICK_PUBLISH_BLOCK = new Event("event_click_publish_block", "发帖_版块_点击");

  //视频压缩，插件下载上报
  public static final Event DOWNLOAD_VIDEO_COMPRESS_FIELD = new Event("event_download_video_compress_field",
      "视频压缩插件_下载_失败");
  /**
   * The descriptions of the preceding _FIELD constant and this one mark download failure and
   * success of the video-compression plugin; the UPDATE pair below does the same for plugin
   * updates.
   */
  public static final Event DOWNLOAD_VIDEO_COMPRESS_SUCCESS = new Event("event_download_video_compress_success",
      "视频压缩插件_下载_成功");
  public static final Event UPDATE_VIDEO_COMPRESS_FIELD = new Event("event_update_video_compress_field",
      "视频压缩插件_更新_失败");
  public static final Event UPDATE_VIDEO_COMPRESS_SUCCESS = new Event("event_update_video_compress_success",
      "视频压缩插件_更新_成功");

  /**
   * Unlike the plugin pairs above, these three describe the compression run during publishing:
   * failed, succeeded, or not taking effect.
   */
  public static final Event VIDEO_COMPRESS_FIELD = new Event("event_video_compress_field",
      "发布视频压缩失败");
  public static final Event VIDEO_COMPRESS_SUCCESS = new Event("event_video_compress_success",
      "发布视频压缩成功");
  public static final Event VIDEO_COMPRESS_CANCEL = new Event("event_video_compress_cancel",
      "发布视频压缩不生效");

  //视频编辑插件下载上报
  public static final Event DOWNLOAD_VIDEO_EDIT_FIELD = new Event("event_download_video_edit_field",
      "视频编辑插件_下载_失败");
  public static final Event DOWNLOAD_VIDEO_EDIT_SUCCESS = new Event("event_download_video_edit_success",
      "视频编辑插件_下载_成功");
  public static final Event UPDATE_VIDEO_EDIT_FIELD = new Event("event_update_video_edit_field",
      "视频编辑插件_更新_失败");
  public static final Event UPDATE_VIDEO_EDIT_SUCCESS = new Event("event_update_video_edit_success",
      "视频编辑插件_更新_成功");

  public final Event getClickPublishBack() {
    return CLICK_PUBLISH_BACK;
  }

  public final Event getClickPublishAddImage() {
    return CLICK_PUBLISH_ADD_IMAGE;
  }

  public final Event getClickPublishAddVideo() {
    return CLICK_PUBLISH_ADD_VIDEO;
  }

  public final Event getClickPublishAddEmoji() {
    return CLICK_PUBLISH_ADD_EMOJI;
  }

  public final Event getClickPublishAddGame() {
    return CLICK_PUBLISH_ADD_GAME;
  }

  public final Event getClickPublishSoftClose() {
    return CLICK_PUBLISH_SOFT_CLOSE;
  }

  public final Event getClickPublishSend() {
    return CLICK_PUBLISH_SEND;
  }

  public final Event getClickPublishBlock() {
    return CLICK_PUBLISH_BLOCK;
  }

  /**
   * Getters follow declaration order and map one-to-one onto the constants, so a new event
   * reachable through INSTANCE needs both a constant and a getter.
   */
  public final Event getDownloadVideoCompressField() {
    return DOWNLOAD_VIDEO_COMPRESS_FIELD;
  }

  public final Event getDownloadVideoCompressSuccess() {
    return DOWNLOAD_VIDEO_COMPRESS_SUCCESS;
  }

  public final Event getUpdateVideoCompressField() {
    return UPDATE_VIDEO_COMPRESS_FIELD;
  }

  public final Event getUpdateVideoCompressSuccess() {
    return UPDATE_VIDEO_COMPRESS_SUCCESS;
  }

  public final Event getVideoCompressField() {
    return VIDEO_COMPRESS_FIELD;
  }

  public final Event getVideoCompressSuccess() {
    return VIDEO_COMPRESS_SUCCESS;
  }

  public final Event getVideoCompressCancel() {
    return VIDEO_COMPRESS_CANCEL;
  }

  public final Event getDownloadVideoEditField() {
    return DOWNLOAD_VIDEO_EDIT_FIELD;
  }

  public final Event getDownloadVideoEditSuccess() {
    return DOWNLOAD_VIDEO_EDIT_SUCCESS;
  }

  public final Event getUpdateVideoEditField() {
    return UPDATE_VIDEO_EDIT_FIELD;
  }

  public final Event getUpdateVideoEditSuccess() {
    return UPDATE_VIDEO_EDIT_SUCCESS;
  }


}
