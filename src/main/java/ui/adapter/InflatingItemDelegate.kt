/*
 * Lets item delegates build view holders from a LayoutInflater: the final Context-based factory
 * makes the inflater and passes it, with the parent, to the subclass overload.
 */
package ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder

abstract class InflatingItemDelegate<T : Any, VH : ViewHolder> : ItemDelegate<T, VH>() {
    abstract fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH
    final override fun createViewHolder(context: Context, parent: ViewGroup): VH {
        val inflater = LayoutInflater.from(context)
        return createViewHolder(inflater, parent)
    }
}
