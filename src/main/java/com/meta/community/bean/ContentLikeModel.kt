package com.meta.community.bean

// item type 10: like
class ContentLikeModel(item: ArticleContentBeanNew) :
    MultipleItem(TYPE_ARTICLE_LIKE, item)
