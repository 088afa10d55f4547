package app.core.ui.list.binder.extra

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meta.widget.recyclerview.MetaViewHolder

/**
 * Supplies the one extra item (e.g. a footer) that MetaMultiTypeAdapter appends after its data
 * items while hasExtraItem() is true.
 */
interface ExtraItemDelegate {
    fun hasExtraItem(): Boolean

    /** Called for every bound position, data items included. */
    fun bindExtraItem(position: Int, holder: RecyclerView.ViewHolder)

    /** The holder must be a [MetaViewHolder]. */
    fun createExtraViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    fun bindExtraViewHolder(holder: MetaViewHolder)
}
