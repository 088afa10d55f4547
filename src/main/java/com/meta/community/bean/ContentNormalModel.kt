package com.meta.community.bean

// item type 4: normal text
class ContentNormalModel(item: ArticleContentBeanNew) :
    MultipleItem(TYPE_NORMAL, item)
