/*
 * Callback contract for reporting video progress as an integer percent.
 */
package com.meta.common.listener

interface OnVideoProgressListener {
    fun onProgress(percent: Int)
}
