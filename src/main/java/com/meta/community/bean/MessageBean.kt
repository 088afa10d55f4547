/*
 * Holds one message entry: the comment documents involved, the related post and list data, a uuid,
 * and a type string whose known values are the constants in the companion object.
 */
package com.meta.community.bean

data class MessageBean(
    val commentDoc: CommentDocBean?,
    val parent: CommentDocBean?,
    val child: CommentDocBean?,
    val type: String?,
    val data: MutableList<ListBean>?,
    val postData: ListBean?,
    val uuid: String?
) {
    companion object {
        /**
         * Reply, like, delete and mute are digit strings, while the other types are lowercase
         * words.
         */
        const val TYPE_REPLY = "0"
        const val TYPE_LIKE = "1"

        const val TYPE_FORUM_TOP = "forum_top"
        const val TYPE_FORUM_DIZZY = "forum_dizzy"
        const val TYPE_FORUM_LIKE = "forum_like"
        const val TYPE_FORUM_HATE = "forum_hate"
        const val TYPE_FORUM_DEL = "forum_del"
        /**
         * Unlike the other forum types, this value has no forum_ prefix.
         */
        const val TYPE_FORUM_FOLLOW = "follow"

        const val TYPE_QUIT = "quit"

        const val TYPE_USER_QUIT = "user_quit"

        const val TYPE_PRAISE_CENTER = "praise_center"

        const val TYPE_PORTRAIT_BAD: String = "portrait_bad"


        const val TYPE_DELETE = "3"

        const val TYPE_MUTE = "4"

    }

}
