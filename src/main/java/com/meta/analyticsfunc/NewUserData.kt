/*
 * Response wrapper that exposes an optional DetailBean through BaseBean.
 */
package com.meta.analyticsfunc

import com.meta.common.base.BaseBean

class NewUserData(data: DetailBean?) : BaseBean() {
    val data = data
}
