package com.meta.community.bean

// item type 9: title
class ContentTitleModel(item: ArticleContentBeanNew) :
    MultipleItem(TYPE_ARTICLE_TITLE, item)
