/*
 * Wraps a nullable list of DBean items in the shared BaseBean response type.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

class MessageListBean(val data: List<DBean>?) : BaseBean()
