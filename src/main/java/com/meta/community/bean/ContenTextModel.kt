package com.meta.community.bean

// item type 0: text content
class ContenTextModel(item: ArticleContentBeanNew) :
    MultipleItem(TYPE_TEXT, item)
