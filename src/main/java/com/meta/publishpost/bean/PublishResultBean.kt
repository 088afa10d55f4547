/*
 * Models a publish result as nested data. PublishResultBean extends BaseBean and wraps an optional
 * DataBean. DataBean holds a resource's ids, text, media strings, two parallel sets of counters
 * and a UserInfoBean, which may carry a LabelBean. None of the classes has behaviour.
 */
package com.meta.publishpost.bean

import com.meta.common.base.BaseBean

/**
 * data defaults to null, so readers must handle a result with no payload.
 */
class PublishResultBean(var data: DataBean? = null) : BaseBean() {
    /**
     * userInfo is the only parameter without a default, so it must always be passed. The counters
     * default to 0, replaceUpdateTime to 0 and the strings to null. Height, width, duration and
     * times are strings, not numbers.
     */
    class DataBean(
        var resId: String? = null,
        var resType: String? = null,
        var likeCount233: Int = 0,
        var clickCount233: Int = 0,
        var hateCount233: Int = 0,
        var dizzyCount233: Int = 0,
        var commentCount233: Int = 0,
        var shareCount233: Int = 0,
        var viewCount233: Int = 0,
        var name: String? = null,
        var description: String? = null,
        var video: String? = null,
        var cover: String? = null,
        var images: String? = null,
        var height: String? = null,
        var width: String? = null,
        var gameId: String? = null,
        var duration: String? = null,
        var zoneName: String? = null,
        var tagName: String? = null,
        var likeCount: Int = 0,
        var commentCount: Int = 0,
        var shareCount: Int = 0,
        var viewCount: Int = 0,
        var source: String? = null,
        var status: Int = 0,
        var uid: String? = null,
        var uname: String? = null,
        var uportrait: String? = null,
        var createTime: String? = null,
        var replaceUpdateTime: Long = 0,
        var gameCircleId: String? = null,
        var gameCircleName: String? = null,
        var title: String? = null,
        var content: String? = null,
        var gameName: String? = null,
        var oldResId: String? = null,
        var originLink: String? = null,
        var endQuitTime: String? = null,
        var serverTime: String? = null,
        var blockIds: String? = null,
        var userInfo: UserInfoBean?
    )

    /**
     * uuid is the only non-nullable field. It must be passed along with portrait and nickname,
     * since none of the three has a default. origin defaults to "233", both flags to false, and
     * label cannot be reassigned.
     */
    class UserInfoBean(
        var uuid: String,
        var portrait: String?,
        var signature: String? = null,
        var nickname: String?,
        var isOfficial: Boolean? = false,
        var isQuit: Boolean? = false,
        val label: LabelBean? = null,
        var origin: String? = "233"
    )

    /**
     * None of the eight fields has a default, so all must be given, though each may be null.
     */
    class LabelBean(
        var id: String?,
        var uuid: String?,
        var origin: String?,
        var labelName: String?,
        var labelIcon: String?,
        var scope: String?,
        var gameCircleId: String?,
        var endDateTime: String?
    )
}
