/*
 * Holds a list of forum block details, plus shared labels and integer constants for block
 * handling.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean
import com.meta.common.base.LibApp
import com.meta.community.R

data class ForumBlockBean(val data: List<BlockDetailBean>) : BaseBean() {
    /**
     * Both labels are read from string resources when the companion first initializes, so
     * LibApp.context must already be set.
     */
    companion object {
        //热门和最新
        val HOTTEST = LibApp.context.resources.getString(R.string.hottest_block)  //最热
        val NEWEST = LibApp.context.resources.getString(R.string.newest_block)  //最新
        const val BLOCK_STATUS = 1

        const val BLOCK_POWER = 2
    }
}
