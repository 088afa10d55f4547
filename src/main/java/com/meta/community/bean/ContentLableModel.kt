package com.meta.community.bean

// item type 12: label
class ContentLableModel(item: ArticleContentBeanNew) :
    MultipleItem(TYPE_ARTICLE_BLOCK, item)
