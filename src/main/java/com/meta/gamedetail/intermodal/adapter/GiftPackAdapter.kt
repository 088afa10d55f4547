/*
 * Binds a list of GiftBean items to gift-pack rows. The rows reuse the recharge-voucher order
 * layout. Each row's button has one of two modes, chosen by whether the bean has a received code.
 * Without a code it offers "get", and a tap passes the bean to the caller's callback. With a code
 * it shows the code and offers "copy", and a tap copies the code to the clipboard and sends an
 * analytics event tagged with `pkgName` and the gift id.
 */
package com.meta.gamedetail.intermodal.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.voucher.event.VoucherEvents
import com.meta.analytics.Analytics
import com.meta.gamedetail.R
import com.meta.gamedetail.bean.GiftBean
import com.meta.p4n.trace.L

/**
 * `context` may be null. Every string and drawable lookup is null-guarded, so with no context the
 * rows keep whatever text and background they already had. `callback` defaults to a no-op.
 */
class GiftPackAdapter(
    private val context: Context?,
    val pkgName: String?,
    val giftList: List<GiftBean>,
    private val callback :(giftPack: GiftBean)->Unit = {}
) : RecyclerView.Adapter<GiftPackAdapter.GiftViewHolder>() {
    override fun getItemCount(): Int {
        return giftList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_recharge_voucher_order, parent, false)
       return GiftViewHolder(view)
    }

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        // With an empty list getItemCount is 0, so this early return only guards against binding
        // with no data.
        if (giftList.size <= 0) {
            return
        }
        holder.contentView.text = giftList[position].description
        holder.nameView.text = giftList[position].name

        //不显示领取码
        if (giftList[position].receivedCode.isNullOrBlank()) {
            holder.numberView.visibility = View.GONE
            holder.selectorView.background = context?.getDrawable(R.drawable.shape_btn_avaliable)
            holder.selectorView.text = context?.getString(R.string.recharge_voucher_get)
        } else {//显示领取码
            holder.numberView.visibility = View.VISIBLE
            // Sets the number view's text to the label plus the code, with the two parts in
            // different sizes.
            bindReceivedCode(holder,position)
            holder.selectorView.text = context?.getString(R.string.recharge_voucher_copy)
            holder.selectorView.background = context?.getDrawable(R.drawable.shape_btn_copy)
        }
        bindClickListener(holder,position)
    }

    // The label and the code are joined into one SpannableString, and the size spans split it at
    // the label's length. For example, a 4-character label with code "AB12CD" gets 12dp on 0..4
    // and 13dp on 4..10.
    fun bindReceivedCode(holder: GiftViewHolder,position: Int) {
        var spanText = context?.getString(R.string.recharge_voucher_number)
        var spannable =SpannableString(spanText+giftList[position].receivedCode)

        // The spans are applied only when the label string was resolved; otherwise the text is set
        // without size styling.
        spanText?.let {
            var headSpanSize: AbsoluteSizeSpan = AbsoluteSizeSpan(12, true)
            var endSpanSize: AbsoluteSizeSpan = AbsoluteSizeSpan(13, true)
            spannable.setSpan(headSpanSize, 0, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(endSpanSize, it.length, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        holder.numberView.text = spannable
    }

    // The listener reads `receivedCode` when the tap happens, not when the row was bound. Which
    // branch runs therefore follows the bean's current state at `position`.
    fun bindClickListener(holder: GiftViewHolder,position: Int) {
        holder.selectorView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
               if(giftList[position].receivedCode.isNullOrBlank()){//领取
                   callback.invoke(giftList[position])
               }else{//复制
                   copyToClipboard(giftList[position].receivedCode)
                   L.d("tmj",pkgName)
                   Analytics.kind(VoucherEvents.INSTANCE.copyGiftPack)
                       .put("pkgName", pkgName)
                       .put("giftPackId", giftList[position].id)
                       .send()
               }
            }

        })
    }

    // Puts the text on the system clipboard as plain text under the label "Label", then shows a
    // long success toast. If the clipboard service is unavailable, only the toast appears.
    fun copyToClipboard(text: String?) {
        text.let {
            val clipboard: ClipboardManager? = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip: ClipData = ClipData.newPlainText("Label", it)
            clipboard?.setPrimaryClip(clip)
            Toast.makeText(context, context?.getString(R.string.recharge_copy_success), Toast.LENGTH_LONG).show()
        }
    }

   // Looks up the four row views once per holder, so binding only sets their content.
   class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView=itemView.findViewById(R.id.tv_voucher_name)
        val contentView: TextView =itemView.findViewById(R.id.tv_recharge_order_content)
        val numberView:TextView =itemView.findViewById(R.id.tv_recharge_voucher_number)
        val selectorView:TextView =itemView.findViewById(R.id.tv_voucher_order_selector)
    }

}
