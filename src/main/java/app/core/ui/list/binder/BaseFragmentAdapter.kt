package app.core.ui.list.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.drakeet.multitype.ItemViewBinder
import com.meta.widget.recyclerview.MetaViewHolder

/**
 * MultiType binder for items shown inside a fragment: inflates [getLayoutId] into a
 * [MetaViewHolder] and binds each item with [convert].
 */
abstract class BaseFragmentAdapter<T>(val fragment: Fragment) : ItemViewBinder<T, MetaViewHolder>() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun convert(holder: MetaViewHolder, data: T)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MetaViewHolder {
        return MetaViewHolder(inflater.inflate(getLayoutId(), parent, false))
    }

    override fun onBindViewHolder(holder: MetaViewHolder, item: T) {
        convert(holder, item)
    }
}
