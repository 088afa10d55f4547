package com.meta.community.fans.fragment.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.community.R
import com.meta.community.bean.UserFansBean
import com.meta.widget.img.MetaImageView

/**
 * Binds one fan row: the avatar, with a default head drawable as fallback, and the nickname. The
 * item is never null here; its fields are still read with safe calls.
 */
class UserFansAdapter(dataList: MutableList<UserFansBean.DataBean.UserListBean>?) :
    BaseQuickAdapter<UserFansBean.DataBean.UserListBean, BaseViewHolder>(R.layout.item_user_fans, dataList),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: UserFansBean.DataBean.UserListBean) {
        val img = holder.getView<MetaImageView>(R.id.img_user_fans)
        img.load(item?.portrait, R.drawable.user_icon_head_defult)
        val userName = holder.getView<TextView>(R.id.tv_user_fans_name)
        userName.setText(item?.nickname)
    }
}
