/*
 * Paging footer for BaseRecyclerViewAdapterHelper whose end-of-list message can be replaced.
 * setLoadEndText stores the text, and getLoadEndView writes it into the end view each time the
 * adapter fetches that view. When no text has been set, the no_more string is shown.
 */
package community.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.common.base.LibApp
import com.meta.community.R

class ControlLoadMoreView : BaseLoadMoreView() {
    /**
     * Null means the default no_more string is shown.
     */
    private var endText: String? = null

    override fun getRootView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.view_load_more_control_end, parent, false)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.control_load_more_loading_view)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.control_load_more_load_complete_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        // The text goes into tv_end_load_more, but the method returns the surrounding end
        // container, so both ids must live in the same layout.
        val tv = holder.getView<TextView>(R.id.tv_end_load_more)
        tv.text = endText ?: LibApp.context.getString(R.string.no_more)
        return holder.getView(R.id.control_load_more_load_end_view_control_end)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.control_load_more_load_fail_view)
    }

    fun setLoadEndText(text: String?) {
        // Only takes effect the next time the adapter calls getLoadEndView, so it does not relabel
        // a footer already on screen.
        endText = text
    }
}
