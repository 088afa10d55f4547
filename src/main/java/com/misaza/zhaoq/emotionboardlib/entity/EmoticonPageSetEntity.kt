package com.misaza.zhaoq.emotionboardlib.entity

/**
 * One emoticon set, as its xml lists it.
 */
class EmoticonPageSetEntity<T>(val emoticonList: List<T>)
