/*
 * Defines the view type ids for article and content list items, which Java callers reach through
 * the MultipleItemKt class.
 */
@file:JvmName("MultipleItemKt")

package com.meta.community.bean

// Item view types for the multi-type list
const val TYPE_TEXT=0
const val TYPE_GAME = 1
const val TYPE_LINK = 2
const val TYPE_IMG = 3
const val TYPE_COMMENT=5
const val TYPE_VIDEO=6
const val TYPE_ARTICLE_BLOCK=12

const val TYPE_ARTICLE_TITLE=9
const val TYPE_ARTICLE_AUTHOR=8
const val TYPE_ARTICLE_LIKE=10
const val TYPE_ARTICLE_COMMENT=11

const val TYPE_NORMAL=4
