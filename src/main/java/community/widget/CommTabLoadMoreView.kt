/*
 * Supplies the community tab's load-more footer for the adapter's paging support. It inflates one
 * layout and returns the four state views (loading, complete, end, fail) by id from it, so each id
 * must exist in comm_tab_view_load_more. Every state switch is handled by the base class.
 */
package community.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.community.R

class CommTabLoadMoreView: LoadMoreViewBase() {
    override fun getRootView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.comm_tab_view_load_more, parent, false)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.comm_tab_load_more_loading_view)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.comm_tab_load_more_load_complete_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.comm_tab_load_more_load_end_view)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.comm_tab_load_more_load_fail_view)
    }
}
