/*
 * Shows a long toast with the generic error string for every value, including null, and ignores
 * the message text.
 */
package com.meta.community.detail

import androidx.lifecycle.Observer
import com.meta.common.utils.ToastUtil
import com.meta.community.R

object ErrorToastObserver : Observer<String?> {
    override fun onChanged(it: String?) {
        ToastUtil.showLong(R.string.error_hint)
    }
}
