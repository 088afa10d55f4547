/*
 * Changes only the "complete" state of the base footer: before returning the base view, it sets
 * the load_early text to view_earlier_messages.
 */
package community.widget

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.common.base.LibApp
import com.meta.community.R

class EarlierMessagesLoadMoreView : LoadMoreViewBase() {

    override fun getLoadComplete(holder: BaseViewHolder): View {
        holder.getView<TextView>(R.id.load_early).text =
            LibApp.context.getString(R.string.view_earlier_messages)
        // The base class still supplies the view, so its layout must contain load_early.
        return super.getLoadComplete(holder)
    }
}
