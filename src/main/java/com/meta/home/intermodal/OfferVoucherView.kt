/*
 * Shows a dialog fragment that lists vouchers in a RecyclerView and sends every close path through
 * one dismiss method. create stores the list before the fragment is shown; onViewCreated injects
 * ARouter fields, wires the close button and builds the list. Both the close icon and a voucher
 * tap call dismissDialog, which dismisses the dialog and then notifies the optional listener;
 * OfferVoucherHelper uses that listener to release its DialogManager slot. Tapping a voucher that
 * has a jump URL and a nonzero game id also opens the detail page, and every tap reports a use
 * event.
 */
package com.meta.home.intermodal

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.voucher.module.DismissListener
import com.alibaba.android.arouter.launcher.ARouter
import app.voucher.analytics.VoucherEvents
import com.meta.analytics.Analytics
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.record.ResIdBean
import com.meta.common.utils.DisplayUtil
import com.meta.home.R
import com.meta.home.intermodal.bean.VoucherData
import com.meta.p4n.trace.L

class OfferVoucherView : SimpleDialogFragment() {

    private val TAG = "OfferVoucherView"

    /**
     * Only create assigns this, so an instance built any other way keeps the empty list and shows
     * no items.
     */
    private var vouchers: List<VoucherData> = mutableListOf()

    private var dismissListener: DismissListener? = null

    companion object {
        fun create(voucherList: List<VoucherData>): OfferVoucherView {
            return OfferVoucherView().apply {
                vouchers = voucherList
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_auto_voucher
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ARouter.getInstance().inject(this)
        initView()
    }

    private fun initVoucherAdapter() {
        // With an empty list no adapter, decoration or layout manager is attached.
        if (vouchers.size <= 0) return
        val voucherAdapter = VoucherListAdapter(context, vouchers) { voucherData ->
            // 代金券列表的响应点击事件
            val jumpUrl = voucherData.jumpUrl
            val gid = voucherData.gid
            L.d(TAG, "响应去使用的点击事件", "jumpUrl :", jumpUrl)
            // Navigation needs both a non-empty jump URL and a nonzero gid; otherwise the tap only
            // dismisses the dialog and reports the event.
            if (!TextUtils.isEmpty(jumpUrl) && gid != 0) {
                val resId = ResIdBean.obtain()
                    .setCategoryID(5601)
                ARouter.getInstance().build("/detail/compat")
                    .withLong("key_game_id", gid.toLong())
                    .withSerializable("EXTRA_RES_ID", resId)
                    .navigation(activity)
            }

            // Dismissal and the use event happen on every tap. The reported gameId is 0 whenever
            // jumpUrl is empty.
            dismissDialog()
            Analytics.kind(VoucherEvents.dialogUseEvent)
                .put("gameId", if (TextUtils.isEmpty(jumpUrl)) 0 else voucherData.gid)
                .put("voucherQuota", voucherData.cut)
                .send()
        }
        requireView().findViewById<RecyclerView>(R.id.voucher_list_view).apply {
            // Negative bottom offsets pull the following content up: 8dp below the last item and
            // 16dp below every other item.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    if (parent.getChildAdapterPosition(view) == vouchers.size - 1) {
                        //向上移动8dp
                        outRect.bottom = -DisplayUtil.dip2px(8f)
                    } else {
                        //向上移动16dp
                        outRect.bottom = -DisplayUtil.dip2px(16f)
                    }
                }
            })
        }
        requireView().findViewById<RecyclerView>(R.id.voucher_list_view).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.voucher_list_view).adapter = voucherAdapter
    }

    private fun initView() {
        val ivClose = requireView().findViewById<ImageView>(R.id.iv_voucher_clsoe)
        ivClose.setOnAntiViolenceClickListener {
            Analytics.kind(VoucherEvents.dialogCloseEvent).send()
            dismissDialog()
        }
        initVoucherAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The dialog is dismissed before the listener runs, so the listener sees it already closing.
     */
    private fun dismissDialog() {
        dismiss()
        dismissListener?.onDismiss()
    }

    /**
     * Must be set before the user can close the dialog for the caller to hear about it. Without a
     * listener, closing only dismisses.
     */
    fun setDismissListener(dismissListener: DismissListener) {
        this.dismissListener = dismissListener
    }
}
