package com.meta.community.message.adapter

import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.community.R
import com.meta.community.bean.DBean
import com.meta.widget.img.MetaImageView
import org.json.JSONObject

/**
 * The community's messages: who wrote (name, avatar) and what. A message's json holds the comment
 * (commentDoc) it is about, or else the sender and text of a notice.
 */
class MessageAdapter(val activity: FragmentActivity, data: MutableList<DBean>?) :
    BaseQuickAdapter<DBean, BaseViewHolder>(R.layout.item_community_message, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: DBean) {
        val json = runCatching { JSONObject(item.message) }.getOrNull()
        val doc = json?.optJSONObject("commentDoc")
        holder.setText(R.id.tv_user, (doc ?: json)?.optString("username"))
        holder.setText(R.id.tv_content, doc?.optString("content") ?: json?.optString("msg"))
        holder.getView<MetaImageView>(R.id.cImageView)
            .load((doc ?: json)?.optString("avatar"), R.drawable.user_icon_head_defult)
    }

    /** With no more data, tapping the list's end no longer asks for earlier messages. */
    fun setNoMoreData(noMore: Boolean) {
        loadMoreModule.enableLoadMoreEndClick = !noMore
    }
}
