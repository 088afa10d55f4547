package com.misaza.zhaoq.emotionboardlib.entity

/**
 * One emoticon: the text that stands for it in a comment ("[tag]") and the path of its image.
 */
class EmoticonBean(var content: String?, var iconUri: String?)
