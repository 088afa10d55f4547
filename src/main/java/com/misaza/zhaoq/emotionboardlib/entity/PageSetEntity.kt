package com.misaza.zhaoq.emotionboardlib.entity

/**
 * One set of emoticons in the comment dialog's panel: its id, the icon of its tool-bar button and
 * its emoticons, which the panel shows as one page.
 */
class PageSetEntity(val uuid: String, val iconUri: String?, val emoticons: List<EmoticonBean>)
