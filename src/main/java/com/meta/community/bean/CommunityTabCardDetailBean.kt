/*
 * Each instance is one display row holding either a circle or a post entry, plus its card type and
 * the row layout type that MultiItemEntity exposes to the list adapter.
 */
package com.meta.community.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class CommunityTabCardDetailBean(
    var circleDetail: CommunityTabCircleDetailBean? = null,
    var postDetail: CommunityTabPostDetailBean? = null,
    var cardType: Int = 0,
    override var itemType: Int = 0,
) : MultiItemEntity {

    companion object {

        /**
         * These are the row types that setItemType produces; zero, which is also the itemType
         * default, marks an unrecognised card type.
         */
        const val TYPE_ERROR = 0                       //异常

        const val TYPE_SINGLE_CARD = 1                 //单游戏/专区
        const val TYPE_MULTI_CARD_HEADER = 2           //多游戏/专区头部
        const val TYPE_MULTI_CARD_CONTENT = 3          //多游戏/专区内容部分
        const val TYPE_MULTI_CARD_FOOTER = 4           //多游戏/专区尾部

        const val TYPE_POST_CARD_HEADER = 5            //帖子卡片头部
        const val TYPE_POST_CARD_CONTENT = 6           //帖子卡片内容
        const val TYPE_POST_CARD_FOOTER = 7            //帖子卡片尾部

    }

}
