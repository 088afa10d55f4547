/*
 * Binds recommended game entries into a fragment-backed list, loading each item's icon and name.
 * It reports clicks, attaches and detaches to callbacks supplied by the caller. Reports carry a
 * ResIdBean with category 3701 and the item's position. Entries that have neither a package name
 * nor a CDN URL are skipped for all three reports. The click callback is fixed at construction,
 * while the attach and detach callbacks are optional and are set later.
 */
package app.recommend.adapter2

import androidx.fragment.app.Fragment
import app.main.common.base.adapter.BaseFragmentAdapter
import com.meta.common.record.ResIdBean
import com.meta.common.utils.OneClickUtil
import com.meta.home.recommend.bean.RecommendGamesEntity
import com.meta.p4n.trace.L
import com.meta.widget.img.MetaImageView
import com.meta.widget.recyclerview.MetaViewHolder
import com.tools.growth.kybk5.R

class RecommendGameAdapter(
    fragment: Fragment,
    private val onClickedItem: (
        item: RecommendGamesEntity.DataBeanX.DataBean, position: Int, resIdBean: ResIdBean
    ) -> Unit,
) : BaseFragmentAdapter<RecommendGamesEntity.DataBeanX.DataBean>(fragment) {

    private var detachListener: ((
        item: RecommendGamesEntity.DataBeanX.DataBean, position: Int
    ) -> Unit)? = null

    private var attachListener: ((
        item: RecommendGamesEntity.DataBeanX.DataBean,
        position: Int,
        res: ResIdBean,
        position2: Int
    ) -> Unit)? = null

    // Taken from the first bound item so that items are numbered from 1
    private var offset = -1

    override fun onViewAttachedToWindow(holder: MetaViewHolder) {
        super.onViewAttachedToWindow(holder)
        val list = dataHolder.list
        val position = holder.adapterPosition
        // Returns early when the holder has no valid position in the current list, or when the
        // entry is not a DataBean.
        if (position < 0 || list.isNullOrEmpty() || position > list.lastIndex) return
        val data = list[position]  as? RecommendGamesEntity.DataBeanX.DataBean  ?: return
        if (data.packageName.isNullOrEmpty() && data.cdnUrl.isNullOrEmpty()) return
        // Param1 here is the raw adapter position, while the last listener argument is shifted by
        // offset. For example, with offset 1 the holder at position 2 reports 1.
        val res =
            ResIdBean.obtain().setCategoryID(3701).setParam1(position)
                .setSource(data.isSpec)
        attachListener?.invoke(data, position, res, holder.adapterPosition - offset)
        L.d("xax_recommend", "onViewAttachedToWindow", position, data.displayName)
    }

    override fun onViewDetachedFromWindow(holder: MetaViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val list = dataHolder.list
        val position = holder.adapterPosition
        if (position < 0 || list.isNullOrEmpty() || position > list.lastIndex) return
        val data = list[position] as? RecommendGamesEntity.DataBeanX.DataBean ?: return
        // Uses the same checks as onViewAttachedToWindow, so entries skipped on attach are also
        // skipped on detach.
        if (data.packageName.isNullOrEmpty() && data.cdnUrl.isNullOrEmpty()) return
        detachListener?.invoke(data, position)
        L.d("xax_recommend", "onViewDetachedFromWindow", position, data.displayName)
    }

    override fun getLayoutId() = R.layout.item_game_box_game

    override fun bindItem(holder: MetaViewHolder, data: RecommendGamesEntity.DataBeanX.DataBean) {
        val gameIcon = holder.getView<MetaImageView>(R.id.item_app_icon)
        gameIcon.loadImage(data.iconUrl, R.drawable.app_icon_placeholder)

        holder.setText(R.id.item_app_name, data.displayName ?: "")


        // offset is computed only once, from the first holder bound. If that holder sits at
        // position 2, offset becomes 1, and that item is numbered 2 - 1 = 1.
        if (offset == -1) {
            offset = holder.adapterPosition - 1
        }
        // This ResIdBean is built at bind time, so its Param1 keeps the position from binding. The
        // click callback, by contrast, receives holder.adapterPosition as read at the moment of
        // the click.
        val res = ResIdBean.obtain().setCategoryID(3701)
            .setParam1(holder.adapterPosition - offset).setSource(data.isSpec)
        holder.itemView.setOnClickListener {
            if (data.packageName.isNullOrEmpty() && data.cdnUrl.isNullOrEmpty()) return@setOnClickListener
            if (OneClickUtil.checkQuikClick(it.id)) return@setOnClickListener
            onClickedItem(data, holder.adapterPosition, res)
        }
    }

    fun setAttachListener(
        listener: (
            item: RecommendGamesEntity.DataBeanX.DataBean,
            position: Int,
            res: ResIdBean,
            position2: Int
        ) -> Unit
    ) {
        attachListener = listener
    }

    fun setDetachListener(
        listener: (
            item: RecommendGamesEntity.DataBeanX.DataBean, position: Int
        ) -> Unit
    ) {
        detachListener = listener
    }
}
