/*
 * Base class for a MultiTypeAdapter item delegate: subclasses create view holders and bind items,
 * and the optional hooks default to no-ops. setAdapter must be called before getAdapter, which
 * otherwise throws IllegalStateException.
 */
package ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.NO_ID
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.drakeet.multitype.MultiTypeAdapter

/**
 * Data model view delegate.
 *
 * ItemDelegate 的作用是，管理 RecyclerView 中 item 视图的创建和视图和数据关联时的逻辑。
 */
abstract class ItemDelegate<T, VH : ViewHolder> {

    private var adapter: MultiTypeAdapter? = null

    /**
     * This method will be called once the delegate attached to MultiTypeAdapter.
     * @param adapter the target adapter
     */
    fun setAdapter(adapter: MultiTypeAdapter?) {
        this.adapter = adapter
    }

    fun getAdapter(): MultiTypeAdapter {
        return checkNotNull(adapter) {
            "This $this has not been attached to MultiTypeAdapter yet. " +
                    "You should not call the method before registering the delegate."
        }
    }

    abstract fun createViewHolder(context: Context, parent: ViewGroup): VH
    abstract fun bind(holder: VH, item: T)

    /**
     * Payloads are ignored by default, so a partial update becomes a full bind unless a subclass
     * overrides this.
     */
    open fun bindWithPayloads(holder: VH, item: T, payloads: List<Any>) {
        bind(holder, item)
    }

    /**
     * This can be RecyclerView.NO_POSITION when the holder has no current position.
     */
    fun getPosition(holder: ViewHolder) = holder.adapterPosition

    open fun onViewAttached(holder: VH) = Unit
    open fun onViewDetached(holder: VH) = Unit
    open fun onViewRecycled(holder: VH) = Unit
    open fun onFailedToRecycle(holder: VH) = false
    /**
     * NO_ID by default means items carry no stable id.
     */
    open fun getItemId(item: T): Long = NO_ID

}
