/*
 * Binds each gift to a row in one of two states, chosen by whether a code has already been
 * received. Without a code, the row offers a receive button. With a code, it shows the code and
 * lets both the button and the whole row trigger a copy. Clicks are passed by adapter position to
 * the single listener set through setOnGiftItemClickListener. The divider line is hidden only on
 * the last row.
 */
package com.meta.gamedetail.mv.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.meta.common.ext.gone
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.ext.visible
import com.meta.gamedetail.R
import com.meta.gamedetail.bean.GiftBean
import com.meta.widget.recyclerview.MetaViewHolder
import com.meta.widget.recyclerview.quick.MetaQuickAdapter
import common.support.resource.text.ResourceHelper

class GameGiftAdapter(
    layoutResId: Int,
    fragment: Fragment,
    data: MutableList<GiftBean>
) : MetaQuickAdapter<GiftBean, MetaViewHolder>(layoutResId, fragment, data) {

    /**
     * Stays null until setOnGiftItemClickListener is called; clicks before that are dropped by the
     * safe calls.
     */
    private var listener: OnGiftItemClickListener? = null

    override fun convert(helper: MetaViewHolder, bean: GiftBean) {
        helper.getView<TextView>(R.id.tv_gift_name).text = bean.name
        // A null, empty or whitespace-only code all count as not yet received.
        if (bean.receivedCode.isNullOrBlank()) {
            helper.getView<View>(R.id.tv_gift_code).gone()
            helper.getView<TextView>(R.id.tv_gift_recive).setBackgroundResource(R.drawable.gift_code_recive)
            helper.getView<TextView>(R.id.tv_gift_recive).text = ResourceHelper.getString(R.string.game_detail_get)
            // In this state only the button reacts; the row itself takes no clicks.
            helper.getView<RelativeLayout>(R.id.rl_gift).isClickable = false
            helper.getView<View>(R.id.tv_gift_recive).setOnAntiViolenceClickListener {
                // The position is read when the click happens, not at bind time, so it follows the
                // row if it has moved since.
                listener?.onReceiveClick(helper.adapterPosition)
            }
        } else {
            helper.getView<View>(R.id.tv_gift_code).visible()
            helper.getView<TextView>(R.id.tv_gift_code).text = bean.receivedCode
            helper.getView<TextView>(R.id.tv_gift_recive).setBackgroundResource(R.drawable.gift_code_copy)
            helper.getView<TextView>(R.id.tv_gift_recive).text = ResourceHelper.getString(R.string.copy)
            helper.getView<RelativeLayout>(R.id.rl_gift).isClickable = true
            helper.getView<View>(R.id.rl_gift).setOnAntiViolenceClickListener {
                listener?.onCopyClick(helper.adapterPosition)
            }
            helper.getView<View>(R.id.tv_gift_recive).setOnAntiViolenceClickListener {
                listener?.onCopyClick(helper.adapterPosition)
            }
        }
        // Both branches set visibility because rows are recycled. For example, with 3 gifts the
        // row at position 2 hides its line and rows 0 and 1 show it.
        if (helper.adapterPosition == data.size - 1) {
            helper.setVisible(R.id.line, false)
        } else {
            helper.setVisible(R.id.line, true)
        }
    }

    fun setOnGiftItemClickListener(mOnGiftItemClickListener: OnGiftItemClickListener) {
        listener = mOnGiftItemClickListener
    }

    interface OnGiftItemClickListener {
        fun onReceiveClick(position: Int)
        fun onCopyClick(position: Int)
    }


}
