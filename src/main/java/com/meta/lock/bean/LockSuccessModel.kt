package com.meta.lock.bean

import com.meta.pojos.LockListBean

/**
 * A lock answer with return code 200. isFirst is true for the request of an event and false for
 * the repeat sent after the location changed; lockData is null when the answer had no data.
 */
data class LockSuccessModel(
    val isFirst: Boolean,
    val lockData: LockListBean.LockData?
)
