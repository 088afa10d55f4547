package com.meta.pojos

/**
 * One line of a game's brief info on the detail page: a short label (such as "公告" or "活动")
 * and its title text.
 */
class GameInfoBean {
    var title: String? = null
    var label: String? = null
}
