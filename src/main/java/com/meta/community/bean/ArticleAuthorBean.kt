/*
 * Holds an article author's profile data; uid is the only required field, and the rest default to
 * null, zero, false or true.
 */
package com.meta.community.bean

class ArticleAuthorBean(
    val uname: String? = null,
    var uportrait: String? = null,
    var portraitZoom: String? = null,
    var createTime: Long = 0,
    val isOfficial: Boolean = false,
    val uid: String,
    var isFollow: String? = null,
    var isEnable: Boolean? = true,
    val design: UserCommonBean.LabelBean? = null,
)
