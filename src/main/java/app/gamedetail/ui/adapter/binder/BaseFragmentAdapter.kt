package app.gamedetail.ui.adapter.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.drakeet.multitype.ItemViewDelegate
import com.meta.widget.recyclerview.MetaViewHolder

/**
 * A MultiType binder for one item type on a fragment's list: its row is getLayoutId(), bound by
 * convert.
 */
abstract class BaseFragmentAdapter<T>(protected val fragment: Fragment) : ItemViewDelegate<T, MetaViewHolder>() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun convert(holder: MetaViewHolder, data: T)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): MetaViewHolder =
        MetaViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false))

    override fun onBindViewHolder(holder: MetaViewHolder, item: T) = convert(holder, item)
}
