/*
 * BaseBean response wrapper carrying a single DataBean record in data.
 */
package com.meta.user.fragment.bean

import com.meta.common.base.BaseBean

data class QueryCollectionBean(var data: DataBean) : BaseBean() {

}
