/*
 * Search-page response wrapper whose data may be null.
 */
package com.meta.searchtab.bean

import com.meta.common.base.BaseBean

data class SearchPageGamesBean(
    val data: SearchGamesData?
) : BaseBean()
