package com.meta.community.bean

// item type 3: image
class ContentImgModel(item: ArticleContentBeanNew) :
    MultipleItem(TYPE_IMG, item)
