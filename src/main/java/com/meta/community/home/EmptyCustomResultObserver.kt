/*
 * Acts as an Observer of CustomResultBean values but takes no action on them.
 */
package com.meta.community.home

import androidx.lifecycle.Observer
import com.meta.community.bean.CustomResultBean

object EmptyCustomResultObserver : Observer<CustomResultBean> {
    override fun onChanged(it: CustomResultBean) {

    }
}
