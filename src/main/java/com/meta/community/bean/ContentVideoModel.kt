package com.meta.community.bean

// item type 6: video
class ContentVideoModel(item: ArticleContentBeanNew) :
    MultipleItem(TYPE_VIDEO, item)
