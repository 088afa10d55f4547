/*
 * Turns one tab card into display rows. convertToShowList uses the circle list if it has entries
 * and otherwise the post list. Each entry gets the card's name and cover copied onto it, then is
 * wrapped in a row whose item type comes from the card type and the entry's position. Multi-circle
 * and post cards produce header, content and footer rows, single-circle cards produce single rows,
 * and any other card type produces error rows.
 */
package com.meta.community.bean

data class CommunityTabCardDataBean(
    val cardId: Int = 0,                 //主键
    val cardName: String? = null,        //卡片名称
    val frontCover: String? = null,      //卡片前端图片
    val cardType: Int = 0,               //卡片类型
    val cardCover: String? = null,       //卡片封面
    val cardStatus: Int? = 0,            //卡片状态
    val cardSort: Int? = 0,              //卡片排序
    val createTime: String? = null,      //创建时间
    val updateTime: String? = null,      //更新时间
    val gameCircleIds: String? = null,   //游戏与圈子ids
    val gameCircleList: MutableList<CommunityTabCircleDetailBean>? = null,     //游戏与圈子数据列表
    val resourceList: MutableList<CommunityTabPostDetailBean>? = null,     //帖子列表
) {

    companion object {

        /**
         * These are the cardType values that setItemType recognises; any other value makes every
         * row TYPE_ERROR.
         */
        const val TYPE_SINGLE_CIRCLE = 1       //单游戏/专区
        const val TYPE_MULTI_CIRCLE = 2        //多游戏/专区
        const val TYPE_POST = 3               //帖子

    }

    /**
     * 获取展示的游戏/圈子/帖子列表
     * */
    fun convertToShowList(): MutableList<CommunityTabCardDetailBean>? {
        // Circles take priority, so when both lists have entries the posts are ignored. The method
        // returns null, not an empty list, when neither list has entries.
        return if (gameCircleList.isNullOrEmpty().not()) {
            circleCardConvert()
        } else if (resourceList.isNullOrEmpty().not()) {
            postCardConvert()
        } else null
    }

    private fun circleCardConvert(): MutableList<CommunityTabCardDetailBean> {
        val cardList = mutableListOf<CommunityTabCardDetailBean>()
        // Entries are changed in place, so the objects inside gameCircleList keep the card's name
        // and cover after conversion.
        gameCircleList?.forEachIndexed { index, circle ->
            circle.cardName = cardName
            circle.frontCover = frontCover
            cardList.add(CommunityTabCardDetailBean(
                circleDetail = circle,
                cardType = cardType,
                itemType = setItemType(index, cardType)
            ))
        }
        return cardList
    }

    private fun postCardConvert(): MutableList<CommunityTabCardDetailBean> {
        val cardList = mutableListOf<CommunityTabCardDetailBean>()
        // Post entries are stamped in place the same way as circles in circleCardConvert.
        resourceList?.forEachIndexed { index, post ->
            post.cardName = cardName
            post.frontCover = frontCover
            cardList.add(CommunityTabCardDetailBean(
                postDetail = post,
                cardType = cardType,
                itemType = setItemType(index, cardType)
            ))
        }
        return cardList
    }

    private fun setItemType(index: Int, cardType: Int): Int {
        return when (cardType) {
            TYPE_SINGLE_CIRCLE -> CommunityTabCardDetailBean.TYPE_SINGLE_CARD
            // For example, three circles give header, content, footer; two give header, footer;
            // one gives only a header, because index 0 is checked first.
            TYPE_MULTI_CIRCLE -> {
                if (index == 0)
                    CommunityTabCardDetailBean.TYPE_MULTI_CARD_HEADER
                else {
                    if (index == gameCircleList?.lastIndex)
                        CommunityTabCardDetailBean.TYPE_MULTI_CARD_FOOTER
                    else CommunityTabCardDetailBean.TYPE_MULTI_CARD_CONTENT
                }
            }
            // Posts follow the same pattern, but the footer is judged against resourceList's last
            // index.
            TYPE_POST -> {
                if (index == 0)
                    CommunityTabCardDetailBean.TYPE_POST_CARD_HEADER
                else {
                    if (index == resourceList?.lastIndex)
                        CommunityTabCardDetailBean.TYPE_POST_CARD_FOOTER
                    else CommunityTabCardDetailBean.TYPE_POST_CARD_CONTENT
                }
            }
            else -> CommunityTabCardDetailBean.TYPE_ERROR
        }
    }
}
