/*
 * Bottom dialog that shows a received code after a label string and lets the user copy it. create
 * stores the code in a field. onViewCreated wires up the views once the layout from getLayoutId
 * has been inflated. The close view dismisses the dialog. The copy view puts the code on the
 * clipboard, shows a toast and then dismisses.
 */
package com.meta.gamedetail.intermodal.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.utils.ToastUtil
import com.meta.gamedetail.R
import com.meta.p4n.trace.L

class ReceiveDialogFragment : SimpleDialogFragment() {

    private var receiveCode: String? = null

    companion object {
        fun create(recerviceCode: String): ReceiveDialogFragment {
            return ReceiveDialogFragment().apply {
                this.receiveCode = recerviceCode
                L.d("tmj", "4")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so that requireView returns the inflated layout.
        initViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_receive_gift_pack
    }

    private fun initViews() {
        val ivClose = requireView().findViewById<ImageView>(R.id.tvClose)
        ivClose.setOnAntiViolenceClickListener { dismiss() }
        val str = context?.getString(R.string.recharge_voucher_number)
        // 定义要显示的文本
        val text = "$str$receiveCode"

        // 创建一个 SpannableString
        val spannableString = SpannableString(text)
        val tvReceiveCode = requireView().findViewById<TextView>(R.id.tvReceiveCode)
        tvReceiveCode.text = spannableString

        val tvCopyCode = requireView().findViewById<TextView>(R.id.tvCopyCode)
        // The copy and its toast happen first, and only then does the dialog close.
        tvCopyCode.setOnAntiViolenceClickListener {
            copyCode(receiveCode)
            dismiss()
        }

    }

    private fun copyCode(voucherCode: String?) {
        // Because the cast allows null, a missing context makes the clipboard step a no-op.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("Label", voucherCode)
        clipboard?.setPrimaryClip(clip)
        ToastUtil.showShort(getString(R.string.recharge_dialog_copy_success))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
