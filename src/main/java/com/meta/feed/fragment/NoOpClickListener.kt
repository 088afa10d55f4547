/*
 * Click listener whose onClick does nothing, shared as a single object.
 */
package com.meta.feed.fragment

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
