package com.meta.community.bean

// item type 12: label
class ContentLableModel(item: ArticleContentBeanNew) :
    MultipleItem(12, item)
