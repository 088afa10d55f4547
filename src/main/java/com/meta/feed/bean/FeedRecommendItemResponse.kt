/*
 * Models the feed recommendation response as Gson reads it: a wrapper holding one page of feed
 * items, the next page index and a request id. Each item carries its counts, flags and media
 * fields, plus helpers that read follow and like state, format the like count, parse the embedded
 * image JSON and serialize the item back to JSON. ImageData falls back to the screen width when
 * its stored size is unusable.
 */
package com.meta.feed.bean

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.meta.common.base.BaseBean
import com.meta.common.base.LibApp
import com.meta.common.utils.DisplayUtil
import com.meta.feed.event.LikeFeedEnum
import java.io.Serializable

data class FeedRecommendItemResponse(
    val data: FeedRecommendItemData?,
) : BaseBean() {

  class FeedRecommendItemData {
    var list: List<ItemFeedDataEntity>? = null
    var nextIndex: Int = 0
    var reqId: String? = null
  }

  data class ItemFeedDataEntity(
    var duration: Long?,
    var createTime: Long?,
    var isFollow: Long?,
    var isLike: Long?,
    var shareCount: Long?,
    var commentCount: Long?,
    var likeCount: Long?,
    var uid: String?,
    var uname: String?,
    val uportrait: String?,
    var video: String?,
    @SerializedName("cover") var videoCover: String?,
    var resType: String?,
    var resId: String?,
    var description: String?,
    var images: String?, //图片的 urls
    @SerializedName("height") var videoHeight: Int,
    @SerializedName("width") var videoWidth: Int,
    val postList: List<ItemFeedDataEntity>? = null,
    val fansCount: Int = 0,

    val viewCount: Int?,
    val gameId: String?,
    var info: SinglePackageInfoBean?
  ) : Serializable {

    fun followed(): Boolean {
      // Only the value 1 counts as followed; null or any other number means not followed.
      return isFollow != null && isFollow == 1L
    }

    fun getImageList(): List<ImageData> {
      return try {
        if (images.isNullOrEmpty()) {
          emptyList()
        } else {
          // The images field holds a JSON array string, so it is parsed again on every call; the
          // TypeToken keeps the List element type, and malformed JSON falls through to the catch
          // and yields an empty list.
          val typeToken = object : TypeToken<List<ImageData>>() {}.type
          Gson().fromJson<List<ImageData>>(images, typeToken)
        }
      } catch (e: Exception) {
        emptyList()
      }
    }

    fun getLikeStr(): String {
      return if (likeCount != null) {
        // Example: 12345 becomes 1.2345 and prints as "1.2w", while exactly 10000 stays "10000".
        if (likeCount!! > 10000) {
          String.format("%.1fw", likeCount!! / 10000f)
        } else {
          likeCount.toString()
        }
      } else {
        likeCount.toString()
      }
    }

    fun isLikeFeed(): Boolean {
      val code = LikeFeedEnum.FEED_LIKE.code
      // Like and tread share the isLike field and differ only by the enum code they are compared
      // with.
      return isLike != null && code == isLike
    }

    fun isTreadFeed(): Boolean {
      val code = LikeFeedEnum.FEED_TREAD.code
      return isLike != null && code == isLike
    }

    fun isVideoType(): Boolean {
      return resType == "VIDEO"
    }

    fun toJson(): String {
      return Gson().toJson(this)
    }

  }

  data class ImageData(
    var width: Int,
    var height: Int,
    var url: String?
  ) : Serializable {
    val safeHeight: Int
      get() {
        // A height of zero or less is replaced by the screen width.
        if (height <= 0) {
          return DisplayUtil.getScreenWidth(
            LibApp.getContext()
          )
        }
        return height
      }
    val safeWidth: Int
      get() {
        // Example: on a 1080-wide screen, a width of 2000 or 0 gives 1080, while 720 stays 720.
        if (width <= 0 || width > DisplayUtil.getScreenWidth(LibApp.getContext())) {
          return DisplayUtil.getScreenWidth(
            LibApp.getContext()
          )
        }
        return width
      }
  }
}
