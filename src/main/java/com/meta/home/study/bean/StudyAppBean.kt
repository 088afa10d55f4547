/*
 * Holds one study app entry. itemType reads and writes showType, so view types follow showType,
 * which defaults to 0.
 */
package com.meta.home.study.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class StudyAppBean(
    var csvId: String,
    var showType: Int = 0,
    var showSeq:String,
    var gameId: String,
    var icon: String,
    var des: String,
    var iconUrl: String,
    var displayName: String,
    var cdnUrl: String
) : MultiItemEntity {
    override var itemType: Int
        get() = showType
        set(value) {
            showType = value
        }

}
