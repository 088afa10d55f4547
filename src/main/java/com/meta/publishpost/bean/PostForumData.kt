/*
 * Payload describing a forum post: its title, content, target circle and block, its body as draft
 * blocks and author info. resType is a fixed constant.
 */
package com.meta.publishpost.bean

class PostForumData {
    val resType = "SMSOT"
    var title: String? = null
    var content: String? = null
    var gameCircleId: String? = null
    var gameCircleName: String? = null
    var blockId: String? = null

    var oldBlockIds: String? = null
    var resId: String? = null
    var fileList: MutableList<DraftEditorBlock>? = null
    var userInfo: PublishResultBean.UserInfoBean? = null
}
