/*
 * Binds VoucherData items to voucher rows. Each row shows the amount as a row of digit images, an
 * optional spending threshold, the name, an expiry date and a claim button whose look depends on
 * `obtainStatus`. The shown amount is `value` when positive, otherwise `cut`. It is divided by 100
 * with integer division before display, so 1550 becomes "15". Only rows with status 2 wire a click
 * that hands the voucher to the caller's callback.
 */
package com.meta.gamedetail.intermodal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import common.support.resource.text.ResourceHelper
import com.meta.common.base.LibApp
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.gamedetail.R
import com.meta.home.intermodal.bean.VoucherData
import com.meta.p4n.trace.L
import java.text.SimpleDateFormat
import java.util.Date

class VoucherAdapter(
private val context: Context?,
private val voucherList: List<VoucherData>,
private val callback :(voucher: VoucherData)->Unit = {}
) : RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder>() {

    // Formats only month and day. One instance is shared by all rows of this adapter and is used
    // on the binding thread.
    private val dateFormat= SimpleDateFormat("MM月dd日")

    override fun getItemCount(): Int {
        return voucherList.size
    }

   // Inner class, so each holder keeps a reference to its adapter instance.
   inner class VoucherViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val amountView :TextView=view.findViewById(R.id.game_voucherAmountTv)
        val conditionView:TextView=view.findViewById(R.id.game_voucherConditionTv)
        val nameView:TextView=view.findViewById(R.id.game_voucherNameTv)
        val timeView:TextView=view.findViewById(R.id.game_voucherTimeTv)
        val receiveView:TextView=view.findViewById(R.id.game_receiveTv)
        val numberBgLayout:LinearLayout=view.findViewById(R.id.game_voucherNumBg)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherViewHolder {
       val view = LayoutInflater.from(context).inflate(R.layout.item_view_voucher, parent, false)
       return VoucherViewHolder(view)
    }

    // Rows are recycled, so each branch below sets every field it changes.
    override fun onBindViewHolder(holder: VoucherViewHolder, position: Int) {
        if (voucherList.size <= 0) {
            return
        }
        val voucher=voucherList[position]
        // Example: value 0 and cut 2000 give res 2000, which shows as "20" in both the text and
        // the digit images.
        var res = if(voucher.value>0) voucher.value else voucher.cut
        // When total is 0 or less, the amount and threshold texts are blanked, but the digit
        // images from bindNumberImages still show the amount. A total of 5000 renders the
        // threshold string with 50.
        if(voucher.total>0){//显示展示门槛
            holder.amountView.text =(res/100).toString();
            holder.conditionView.text=ResourceHelper.formatString(R.string.game_voucher_threshold,voucher.total/100)
            } else {
            holder.amountView.text = ""
            holder.conditionView.text = ""
            }
        holder.nameView.text =voucher.name;
        L.d("VoucherAdapter voucher",voucher)
       // endTime is treated as seconds and scaled to milliseconds for Date. It is widened to Long
       // first, so the ×1000 does not overflow Int.
       var time:Long =  voucher.endTime.toLong()*1000
       var endTime = dateFormat.format(Date(time))
        L.d("VoucherAdapter format",endTime)
        holder.timeView.text =ResourceHelper.formatString(R.string.game_voucher_expire_time,endTime);
        // Status 2 (claimable) gets white text, the available background, and a click handler from
        // setOnAntiViolenceClickListener that calls back with this voucher.
        if (2==voucher.obtainStatus) {//可领取
            holder.receiveView.text=ResourceHelper.getString(R.string.game_voucher_state_available)
            context?.resources?.let{
                holder.receiveView.setTextColor(it.getColor(R.color.color_FFFFFF));
            }
          holder.receiveView.setBackgroundResource( R.drawable.shape_btn_avaliable);
          holder.receiveView.setOnAntiViolenceClickListener {
              callback(voucher) }
        } else if (1== voucher.obtainStatus) {//已领取
            holder.receiveView.text=ResourceHelper.getString(R.string.game_voucher_state_received)
            holder.receiveView.isClickable=false
            context?.resources?.let{
                holder.receiveView.setTextColor(it.getColor(R.color.color_C9C9C9));
            }
            holder.receiveView.setBackgroundResource( R.drawable.shape_btn_received);
        }
        bindNumberImages(res,holder);
    }

    // Rebuilds the digit images for `amount` / 100. For example, 1500 becomes "15", then [one,
    // five] drawables, which become two inflated views.
    fun bindNumberImages(amount:Int,holder:VoucherAdapter.VoucherViewHolder) {
        var res = amount/100
        var digits: List<Int> = toDigitIds(res.toString())
        // Clears digit views left from the holder's previous binding; without this, recycled rows
        // would keep adding digits.
        holder.numberBgLayout.removeAllViewsInLayout()
        for (resID in digits) {
            // Inflates with the application context and no parent, so each digit view gets default
            // layout params when added.
            var view:View= LayoutInflater.from(LibApp.context).inflate(R.layout.item_picture_num,null)
            view.setBackgroundResource(resID);
            holder.numberBgLayout.addView(view)
        }
    }

    // Maps each character of the string, left to right, to a drawable id. The output has the same
    // length and order as the input.
    fun toDigitIds( numberStr:String): List<Int> {
        var digitIds:MutableList<Int> = ArrayList()
        for (i in 0 until numberStr.length) {
            digitIds.add(digitResId(numberStr[i].toString()));
        }
        return digitIds;
    }

     // Matches single-character strings "0" to "9". Any other input, such as a minus sign, returns
     // -1.
     fun digitResId(number: String): Int {
        when (number) {
            "0" -> return R.drawable.icon_voucher_num_zero
            "1" -> return R.drawable.icon_voucher_num_one
            "2" -> return R.drawable.icon_voucher_num_two
            "3" -> return R.drawable.icon_voucher_num_three
            "4" -> return R.drawable.icon_voucher_num_four
            "5" -> return R.drawable.icon_voucher_num_five
            "6" -> return R.drawable.icon_voucher_num_six
            "7" -> return R.drawable.icon_voucher_num_senven
            "8" -> return R.drawable.icon_voucher_num_eight
            "9" -> return R.drawable.icon_voucher_num_nine
        }
         return -1;
     }
}
