/*
 * Extends MultiTypeAdapter so an optional delegate can append one extra row after the data items.
 * Any position at or past items.size gets view type -233 and id -1. Create and bind send that type
 * to the delegate; other types go to the superclass. With a delegate set, the attach, detach,
 * recycle and failed-recycle callbacks skip the superclass for that type.
 */
package com.meta.widget.recyclerview.multitype

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.MultiTypeAdapter
import com.drakeet.multitype.MutableTypes
import com.drakeet.multitype.Types
import com.meta.widget.recyclerview.MetaViewHolder

import app.core.ui.list.binder.BaseFragmentAdapter
import app.core.ui.list.binder.extra.ExtraItemDelegate

class MetaMultiTypeAdapter(
    items: List<Any> = emptyList(),
    initialCapacity: Int = 0,
    types: Types = MutableTypes(initialCapacity)
) : MultiTypeAdapter(items, initialCapacity, types) {
    private var delegate: ExtraItemDelegate? = null

    /**
     * Example: with 5 items and hasExtraItem true, the count is 6; positions 0 to 4 are data and
     * position 5 is the extra row.
     */
    override fun getItemCount(): Int {
        val count = super.getItemCount()
        delegate?.let {
            if (it.hasExtraItem()) {
                return count + 1
            }
        }
        return count
    }

    override fun getItemId(position: Int): Long {
        // Extra positions have no item to derive an id from, so -1 is returned instead of indexing
        // items.
        if (position >= items.size) {
            return -1
        }
        return super.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        if (position >= items.size) {
            // view type of the extra item placed after the data items
            return -233
        }
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // This runs for every position, data rows included, before the view type is checked.
        delegate?.bindExtraItem(position, holder)
        if (holder.itemViewType == -233) {
            // The cast needs createExtraViewHolder to have produced a MetaViewHolder; otherwise it
            // throws ClassCastException.
            delegate?.bindExtraViewHolder(holder as MetaViewHolder)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, indexViewType: Int): RecyclerView.ViewHolder {
        if (indexViewType == -233) {
            // If no delegate is set, the !! throws NullPointerException for this view type.
            return delegate!!.createExtraViewHolder(parent, indexViewType)
        }
        return super.onCreateViewHolder(parent, indexViewType)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        if (delegate != null && holder.itemViewType == -233) {
            // Returning false tells RecyclerView not to recycle this holder after the failure.
            return false
        }
        return super.onFailedToRecycleView(holder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (delegate != null && holder.itemViewType == -233) {
            return
        }
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (delegate != null && holder.itemViewType == -233) {
            return
        }
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (delegate != null && holder.itemViewType == -233) {
            return
        }
        super.onViewRecycled(holder)
    }

    /**
     * Nothing is notified here, so a change in the item count is not signalled to the
     * RecyclerView.
     */
    fun setDelegate(extraDelegate: ExtraItemDelegate?) {
        delegate = extraDelegate
    }

    /**
     * Accepts only BaseFragmentAdapter binders and forwards them to MultiTypeAdapter's register.
     */
    fun <T> register(clazz: Class<T>, binder: BaseFragmentAdapter<T>) {
        super.register(clazz, binder)
    }
}
