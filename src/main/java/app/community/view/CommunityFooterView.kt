/*
 * Footer view that inflates the article footer layout into itself as its child when constructed.
 */
package app.community.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.meta.community.R

class CommunityFooterView(context: Context) : FrameLayout(context) {

    init {
        View.inflate(context,R.layout.include_article_footerview,this)
    }
}
