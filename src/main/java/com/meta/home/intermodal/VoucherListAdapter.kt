/*
 * Shows vouchers as rows with a game icon, a name, a formatted value in a custom font and an
 * optional minimum-spend line. Rows come from the fixed voucherList given at construction. A tap
 * on a row's layout passes that voucher to the callback, and each bind sends a show event.
 */
package com.meta.home.intermodal

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meta.analytics.Analytics
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.home.R
import com.meta.home.intermodal.bean.VoucherData
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.home.IHomeVoucherModule
import com.meta.widget.img.MetaImageView
import common.support.resource.text.ResourceHelper
import app.voucher.analytics.VoucherEvents

class VoucherListAdapter(
    private val context: Context?,
    private val voucherList: List<VoucherData>,
    private val callback: (VoucherData) -> Unit = { voucher -> }
) : RecyclerView.Adapter<VoucherListAdapter.VoucherViewHolder>() {

    // The font is loaded once per adapter from the context's assets and reused for every row's
    // value text.
    private val typeface = Typeface.createFromAsset(context?.assets, "fonts/font.ttf")

    inner class VoucherViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val gameIcon: MetaImageView = view.findViewById(R.id.iv_voucher_game_icon)
        val nameView: TextView = view.findViewById(R.id.tv_voucher_name)
        val useConditionView: TextView = view.findViewById(R.id.tv_voucher_use_condition)
        val valueView: TextView = view.findViewById(R.id.tv_voucher_value)
        val voucherLayout: RelativeLayout = view.findViewById(R.id.voucherLayout)
    }

    override fun getItemCount(): Int = voucherList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherViewHolder = VoucherViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_auto_voucher, parent, false)
    )

    override fun onBindViewHolder(holder: VoucherViewHolder, position: Int) {
        if (voucherList.isNotEmpty()) {
            val voucher = voucherList[position]
            holder.gameIcon.setUrl(voucher.iconUrl)
            holder.nameView.text = voucher.name
            // The cut amount is turned into display text by the home voucher module resolved
            // through ModulesMgr.
            holder.valueView.text =
                ModulesMgr.get(IHomeVoucherModule::class.java).getFormatPrice(voucher.cut)
            holder.valueView.typeface = this@VoucherListAdapter.typeface
            // A positive total fills the condition string with total divided by 100, so a total of
            // 2500 fills in 25. Zero or a negative total clears the text, so a recycled row keeps
            // no stale condition.
            if (voucher.total > 0) {
                holder.useConditionView.text =
                    ResourceHelper.formatString(R.string.offer_voucher_use_condition, voucher.total / 100)
            } else {
                holder.useConditionView.text = ""
            }
            holder.voucherLayout.setOnAntiViolenceClickListener {
                callback.invoke(voucher)
            }

            // This event is sent on every bind, so scrolling a row back into view reports it
            // again. gameId is the voucher's gid only when jumpUrl is non-empty; otherwise it is
            // 0.
            Analytics.kind(VoucherEvents.iconShowEvent)
                .put("gameId", if (!voucher.jumpUrl.isNullOrEmpty()) voucher.gid else 0)
                .put("voucherQuota", voucher.cut)
                .send()
        }
    }

}
