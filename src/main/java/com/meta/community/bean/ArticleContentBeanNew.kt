/*
 * Holds one article's content as nullable, mutable fields. Nested bean types group the video,
 * image, game, link, like and inline-style data. Every field starts as null, so each part must be
 * null-checked before use. The only behaviour is in GameBean, which copies its data into a new
 * TorteRioInfo.
 */
package com.meta.community.bean

import com.meta.pojos.TorteRioInfo

/**
 * @param mArticleAuthor 作者
 * @param img 文章不同类型下包含的图片 \ 文章封面
 * @param video 视频
 * @param game 嵌入游戏信息
 * @param link 嵌入链接信息
 * @param articleLike 点赞状态，总赞数
 * @param blockList 版块
 * @param playerComments 评论
 * @param articleTitle 标题
 * @param blockType 文章分类
 */
class ArticleContentBeanNew {

    var mArticleAuthor: ArticleAuthorBean? = null
    var img: ImgBean? = null
    var video: VideoBean? = null
    var game: GameBean? = null
    var link: LinkBean? = null
    var articleLike: LikeBean? = null
    var blockList: ArrayList<BlockDetailBean>? = null
    var playerComments: PlayerCommentsBean? = null
    var articleTitle: String? = null
    var blockType: String? = null
    var text: String? = null
    /**
     * Each entity describes styled or linked content through an inlineType plus offset and length,
     * alongside the article text field above.
     */
    var inlineStyleEntities: ArrayList<InlineStyleEntitiesBean>? = null

    // 附加组件
    var commentSort: CommentCountAndTypeBean? = null

    // 视频
    class VideoBean {
        var url: String? = null
        var cover: String? = null
        var width: Int? = null
        var height: Int? = null
    }

    // 图片（图集）
    class ImgBean {
        var url: String? = null
        /**
         * Unlike VideoBean, width and height here are strings, so they must be parsed before any
         * size arithmetic.
         */
        var width: String? = null
        var height: String? = null
    }

    // 游戏
    class GameBean {
        /**
         * Defaults to 0 when never set, so an unset game still converts, giving gid 0L.
         */
        var gameId: Int = 0
        var iconUrl: String? = null
        var appName: String? = null
        var desc: String? = null
        var size: String? = null
        var popularity: String? = null

        /**
         * Builds a new TorteRioInfo on every call with versionName fixed to "1.0"; size and
         * popularity are not carried over.
         */
        fun toTorteRioInfo(): TorteRioInfo {
            return TorteRioInfo().apply {
                versionName = "1.0"
                // Inside apply the receiver is TorteRioInfo, which has its own iconUrl, so without
                // the this@GameBean qualifier its iconUrl would resolve to that object's own
                // property and copy nothing.
                name = this@GameBean.appName
                gid = this@GameBean.gameId.toLong()
                iconUrl = this@GameBean.iconUrl
                description = this@GameBean.desc
            }
        }

    }

    // 链接
    class LinkBean {
        var url: String? = null
        var iconUrl: String? = null
        var title: String? = null
        var desc: String? = null

    }

    // 点赞状态，总赞数
    class LikeBean(
        var isLike: Int = 0,
        var likeCount: Int = 0,
        var hateCount: Int = 0,
        var dizzyCount: Int = 0,

        var resId: String?,
        var gameCircleName: String? = null,
        var viewCount: Long? = null
    )

    /**
     * 富文本元素中的独立元素
     */
    class InlineStyleEntitiesBean {
        var inlineType: String? = null
        /**
         * Offset and length default to 0, so an entity missing them covers an empty range at the
         * start.
         */
        var offset: Int = 0
        var length: Int = 0
        var size: String? = null
        var color: String? = null
        var resId: String? = null
        var href: String? = null
    }

    // 附加组件, 评论
    class CommentCountAndTypeBean(var commentCount: Int, var commentSortType: String)
}
