/*
 * Base response wrapping nullable search data of type SeatchDataBean.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

data class SearchBean(
    val data: SeatchDataBean?
) : BaseBean()
