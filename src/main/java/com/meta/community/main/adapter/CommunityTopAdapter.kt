/*
 * RecyclerView adapter for pinned posts, where each row shows a top tag and a one-line content
 * preview. Binding uses the post title when it is not blank. Otherwise it parses the content JSON
 * into ArticleContentBeanNew blocks and joins them into a preview. Row clicks go to the
 * constructor callback. A separate show listener, set through setOnItemShowListener, fires
 * whenever a row is attached to the window.
 */
package com.meta.community.main.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.common.base.LibApp
import com.meta.community.R
import com.meta.community.bean.ArticleContentBeanNew
import com.meta.community.bean.TopListBean

/***
 * @description: 帖子-置顶适配器
 **/
class CommunityTopAdapter(
    val activity: FragmentActivity?,
    val dataList: List<TopListBean>,
    private val itemCallback: ((TopListBean, Int) -> Unit)?
) : RecyclerView.Adapter<TopViewHolder>() {
    /**
     * Show listener despite its name: it is invoked only from onViewAttachedToWindow and stays
     * null until setOnItemShowListener is called.
     */
    private var itemClickListener: ((TopListBean, Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopViewHolder {
        return TopViewHolder(
            LayoutInflater.from(activity)
                .inflate(R.layout.item_community_top, parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: TopViewHolder,
        position: Int
    ) {
        val bean = dataList[position]
        // The lambda captures the bind-time position, so the click reports that index until the
        // row is bound again.
        holder.view.setOnClickListener {
            itemCallback?.invoke(bean, position)
        }
        bindTopTag(holder, bean.topTagColor, bean.topTagName)
        if (!bean.title.isNullOrBlank()) {
            holder.contentView.text = bean.title
        } else {
            val content = bean.content
            var articleContentList: ArrayList<ArticleContentBeanNew>? = null
            // Any parse failure is caught and ignored. Null content also leaves the list null, so
            // both cases fall through to the empty-text branch below.
            try {
                articleContentList =
                    Gson().fromJson(
                        content,
                        object : TypeToken<List<ArticleContentBeanNew>>() {}.type
                    )
            } catch (e: Exception) {

            }
            // Null or unparseable content clears contentView and returns early.
            if (articleContentList == null) {
                holder.contentView.text = ""
                return
            }
            bindContentText(holder, articleContentList)
        }
    }

    private fun bindTopTag(holder: TopViewHolder, topTagColor: String?, textStr: String?) {
        // A null or empty tag name falls back to the placed_top string resource.
        if (textStr.isNullOrEmpty()) {
            holder.circleTopView.text =
                LibApp.context.getString(R.string.placed_top)
        } else {
            holder.circleTopView.text = textStr
        }
        // Color.parseColor throws on a null or unrecognised colour string, for example one without
        // a leading #. The catch then tints the tag with orange_FF5000 instead.
        try {
            holder.circleTopView.background.setTint(Color.parseColor(topTagColor))
        } catch (e: Exception) {
            holder.circleTopView.background.setTint(
                ContextCompat.getColor(
                    LibApp.context,
                    R.color.orange_FF5000
                )
            )
        }
    }

    private fun bindContentText(
        holder: TopViewHolder,
        articleContentList: ArrayList<ArticleContentBeanNew>
    ) {
        // Blocks are joined with no separator. A text block "Hi" followed by an img block gives
        // "Hi" immediately followed by the bracketed community_picture string.
        val sb = StringBuffer()
        articleContentList.forEach {
            // Only these five block types get specific output; any other blockType shows the
            // bracketed community_unsupport_content string.
            when (it.blockType) {
                "block_normal_text" -> {
                    sb.append(it.text)
                }

                "video" -> {
                    sb.append("[" + LibApp.context.getString(R.string.community_video) + "]")
                }

                "game" -> {
                    sb.append("[${it.game?.appName}]")
                }

                "link" -> {
                    sb.append("[" + LibApp.context.getString(R.string.community_link) + "]")
                }

                "img" -> {
                    sb.append("[" + LibApp.context.getString(R.string.community_picture) + "]")
                }

                else -> {
                    sb.append("[" + LibApp.context.getString(R.string.community_unsupport_content) + "]")
                }
            }
        }
        holder.contentView.text = sb.toString()
    }

    override fun onViewAttachedToWindow(holder: TopViewHolder) {
        super.onViewAttachedToWindow(holder)
        // 每次条目重新显示时都回调
        val adapterPosition = holder.adapterPosition
        // Reads the bean at the holder's current adapter position rather than the bind-time one,
        // so the reported index reflects moves since the last bind.
        val topListBean = dataList[adapterPosition]
        itemClickListener?.invoke(
            topListBean, adapterPosition

        )
    }

    /**
     * Replaces any earlier listener; only one show listener is kept.
     */
    fun setOnItemShowListener(listener: (TopListBean, Int) -> Unit) {
        itemClickListener = listener
    }
}
