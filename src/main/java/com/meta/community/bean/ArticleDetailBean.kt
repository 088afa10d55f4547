/*
 * Models a response wrapper: return_code and return_msg alongside a list of DataBean entries, each
 * describing one article. Each entry carries author data, counts, media fields, top comments and
 * blocks. Properties declared val keep their initial values as far as Kotlin code is concerned.
 * Only the var properties, such as the like counters, isLike, blockList and status, can be changed
 * in place.
 */
package com.meta.community.bean

class ArticleDetailBean {
    var data: List<DataBean>? = null
    var return_code = 0
    var return_msg: String? = null

    class DataBean {
        val id = 0
        val resId: String? = null
        val uid: String? = null
        val gameCircleId: String? = null
        val gameCircleName: String? = null
        val title: String? = null
        val content: String? = null
        val tagName: String? = null
        val commentCount = 0
        val shareCount = 0
        val createTime: Long = 0
        val uportrait: String? = null
        val description: String? = null
        val cover: String? = null
        val resType: String? = null
        var likeCount = 0
        var hateCount = 0
        var dizzyCount = 0
        val video: String? = null
        /**
         * Video and images are single strings, not lists; their contents are not parsed here.
         */
        val images: String? = null
        var topCommentList: List<TopCommentListBean>? = null
        val uname: String? = null
        val isOfficial: Boolean = false
        val duration = 0
        var blockIds: String? = null
        val isRecommend = 0
        var blockList: ArrayList<BlockDetailBean>? = null
        var isLike = 0
        val userType: String? = null
        val isTop = 0
        var isLoginRefresh = false
        val width: String? = null
        val gameId: String? = null
        val height: String? = null
        /**
         * Nullable but defaults to 0L rather than null.
         */
        val viewCount: Long? = 0L // 点击量
        var isFollow: String? = null
        val origin: String? = null
        /**
         * Both this status and the comment's status default to 1.
         */
        var status = 1
        /**
         * Copied from viewCount once, at construction. It takes whatever value viewCount holds
         * then (0L by default), and later changes to either property do not affect the other.
         */
        var clickCount = viewCount
        var userInfo: UserCommonBean.UserInfoBean? = null

        class TopCommentListBean {
            var resource_id: String? = null
            var uuid: String? = null
            var username: String? = null
            var commented_id: String? = null
            var avatar: String? = null
            var content: String? = null
            var reply_time: String? = null
            var reply_id: String? = null
            var reply_type: String? = null
            var source: String? = null
            var install_date: String? = null
            var module_type: String? = null
            var update_date: String? = null
            var replied_name: String? = null
            var replied_avatar: String? = null
            var replied_uuid: String? = null
            var top = 0
            var ups = 0
            /**
             * Typed Any?, so readers must check the runtime type before using it.
             */
            var image_data: Any? = null

            var status: Int = 1

        }
    }
}
