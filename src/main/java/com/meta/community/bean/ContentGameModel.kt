package com.meta.community.bean

// item type 1: game
class ContentGameModel(item: ArticleContentBeanNew) :
    MultipleItem(TYPE_GAME, item)
