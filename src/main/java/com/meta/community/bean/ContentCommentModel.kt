package com.meta.community.bean

// item type 11: comment
class ContentCommentModel(item: ArticleContentBeanNew) :
    MultipleItem(TYPE_ARTICLE_COMMENT, item)
