/*
 * Observes ArticleLikeBean values, and onChanged takes no action on them.
 */
package com.meta.community.detail

import androidx.lifecycle.Observer
import com.meta.community.bean.ArticleLikeBean

object ArticleLikeObserver : Observer<ArticleLikeBean> {
    override fun onChanged(it: ArticleLikeBean?) {

    }
}
