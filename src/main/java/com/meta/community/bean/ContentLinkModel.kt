package com.meta.community.bean

// item type 2: link
class ContentLinkModel(item: ArticleContentBeanNew) :
    MultipleItem(TYPE_LINK, item)
