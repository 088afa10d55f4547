/*
 * Click listener that passes its fixed key and value to the adapter's handleClick on each tap.
 */
package com.meta.community.detail.adapter

import android.view.View
import com.meta.community.view.FlowLayout

class ArticleContentAdapterNewClickListener(private val key: String, private val value: String, private val adapter: ArticleContentAdapterNew, layout: FlowLayout) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.handleClick(key, value)
    }

}
