package com.meta.community.bean

// item type 8: author
class ContentAutherModel(item: ArticleContentBeanNew) :
    MultipleItem(TYPE_ARTICLE_AUTHOR, item)
