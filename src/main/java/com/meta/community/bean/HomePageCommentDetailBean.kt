/*
 * Data holder for one comment record that combines the comment text and author fields with
 * optional post or game details. Only feedDetail and userInfo can be reassigned after
 * construction.
 */
package com.meta.community.bean

data class HomePageCommentDetailBean(
    val avatar: String,
    val _id: String,
    val commented_id: String?,
    val content: String,
    var feedDetail: ListBean?,
    val gameDetail: GameDetail?,
    val install_date: String,
    val module_type: String,
    val comment_time: Long?,
    val replyType: String,
    val resource_id: String,
    val source: String,
    val updateDate: String,
    val username: String,
    val uuid: String,
    val isOfficial: Boolean,
    var userInfo: UserCommonBean.UserInfoBean?,
) {
    /**
     * Type codes that tell post comments apart from game comments.
     */
    companion object {
        const val COMMENT_TYPE_POST = "BBS"
        const val COMMENT_TYPE_GAME = "GAME"
    }
}
