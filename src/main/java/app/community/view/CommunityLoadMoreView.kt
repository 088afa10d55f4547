/*
 * Supplies the community load-more row for BaseLoadMoreView by inflating one layout. It then
 * returns the child view for each load state, and the base class shows or hides those views as
 * loading progresses.
 */
package app.community.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.community.R

open class CommunityLoadMoreView : BaseLoadMoreView() {
    override fun getRootView(parent: ViewGroup): View {
        // Passes false for attachToRoot so the adapter adds the view itself; parent only supplies
        // layout params.
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.view_community_load_more, parent, false)
    }

    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_loading_view)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_complete_view)

    /**
     * The end state uses an article-specific view id inside the same inflated layout.
     */
    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_article_load_end_view)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_fail_view)
}
