/*
 * Supplies recommended game rows to an AdapterView from a fixed list, showing each item's display
 * name and a Glide-loaded icon. A new row is inflated with its views cached in a ViewHolder stored
 * as the view tag, and a recycled row gets its holder back from that tag.
 */
package app.recommend.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.meta.metaxsdk.R
import com.meta.metaxsdk.utils.DisplayUtil
import com.meta.realname.bean.RecommendGameBean
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class RecommendGameAdapter(
    private val context: Context,
    private val dataList: List<RecommendGameBean.DataBean>
) : BaseAdapter() {

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): RecommendGameBean.DataBean {
        return dataList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context)
                .inflate(
                    R.layout.meta_sdk_item_game,
                    parent, false
                )
            holder = ViewHolder(
                icon = view.findViewById(R.id.ivRealNameGameIcon),
                name = view.findViewById(R.id.tvRealNameGameName)
            )
            view.tag = holder
        } else {
            view = convertView
            // Every recycled view must come from this adapter, because the tag is cast to
            // ViewHolder without a check.
            holder = convertView.tag as ViewHolder
        }
        val item = getItem(position)
        holder.name?.text = item.displayName
        // Both holder views are nullable, so a layout missing either id just skips that field; the
        // 12dp radius is converted to pixels, and one app icon drawable serves as both placeholder
        // and error image.
        holder.icon?.apply {
            Glide.with(this.context)
                .load(item.iconUrl)
                .transform(RoundedCorners(DisplayUtil.dip2px(this.context, 12f)))
                .placeholder(R.drawable.meta_sdk_app_icon)
                .error(R.drawable.meta_sdk_app_icon)
                .into(this)
        }
        return view
    }

    class ViewHolder(val icon: ImageView? = null, val name: TextView? = null)

}
