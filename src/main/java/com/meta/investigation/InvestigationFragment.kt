/*
 * Shows one page of a questionnaire: a header with the page title and description above a vertical
 * list of the page's question types. newInstance stores the page and a callback before the view is
 * built, and initView hands the types to the adapter, which calls updateNextButton after each
 * selection change. The next button shows the first unanswered type's prompt, and tapping it
 * either toasts that type's message or calls goNextCallback once every type has a selection.
 */
package com.meta.investigation

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtFragment
import com.meta.common.utils.ToastUtil
import com.meta.investigation.adapter.InvestigationMultiTypeAdapter
import com.meta.investigation.entity.InvestigationEntity
import com.meta.router.interfaces.base.delegate.IRootViewDelegate
import analytics.toggle.event.kind.constants.AnalyticsEvents

class InvestigationFragment : BaseKtFragment() {

    companion object {

        /**
         * pos is passed to setPosition, whose body is empty.
         */
        fun newInstance(
            pos: Int,
            page: InvestigationEntity.Data.Page,
            goNextCallback: () -> Unit
        ): InvestigationFragment {
            val fragment = InvestigationFragment()
            fragment.page = page
            fragment.setPosition(pos)
            fragment.goNextCallback = goNextCallback
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws the whole list on each resume, then logs a page-show event carrying the page id.
        view?.findViewById<RecyclerView>(R.id.rv)?.adapter?.notifyDataSetChanged()
        Analytics.kind(AnalyticsEvents.investigationPageShow())
            .put("investigation_pageId", page?.id)
            .send()
    }

    override fun getLayoutId(): Int = R.layout.fragment_investigation

    override fun createRootViewDelegate(): IRootViewDelegate? = null


    var page: InvestigationEntity.Data.Page? = null


    fun setPosition(@Suppress("UNUSED_PARAMETER") pos: Int) {

    }

    /**
     * A type counts as unanswered when its selected-position map holds no true value. Example:
     * with types A answered and B and C not, the text becomes B's unselectDesc and isSelected is
     * false. Once all are answered, isSelected is true and the text becomes buttonDesc.
     */
    private fun updateNextButton() {
        var hasUnSelect = false
        // Only the first type without a selection determines the button text
        run loop@{
            page?.type?.forEach {
                if (it.getSelectedPos().indexOfValue(true) == -1) {
                    hasUnSelect = true
                    requireView().findViewById<TextView>(R.id.tv_next).text = it.unselectDesc
                    return@loop
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tv_next).isSelected = hasUnSelect.not()
        if (!hasUnSelect) {
            requireView().findViewById<TextView>(R.id.tv_next).text = page?.buttonDesc
        }
    }

    @SuppressLint("InflateParams")
    override fun initView(root: View) {
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val adapter = InvestigationMultiTypeAdapter(page?.type) { updateNextButton() }
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter

        addHeader(adapter)

        // Sets only the starting text, and isSelected stays as it is until updateNextButton first
        // runs.
        run loop@{
            page?.type?.forEach {
                if (it.getSelectedPos().indexOfValue(true) == -1) {
                    requireView().findViewById<TextView>(R.id.tv_next).text = it.unselectDesc
                    return@loop
                }
            }
        }

        // Stops at the first unanswered type and shows its toast. A null page or an empty type
        // list goes straight to the callback.
        requireView().findViewById<TextView>(R.id.tv_next).setOnClickListener {
            page?.type?.forEach {
                if (it.getSelectedPos().indexOfValue(true) == -1) {
                    ToastUtil.showShort(it.unselectToast)
                    return@setOnClickListener
                }
            }

            goNextCallback?.invoke()
        }
    }

    fun addHeader(adapter: InvestigationMultiTypeAdapter) {
        // Inflated with no parent, so the root's layout params from the XML are not applied. This
        // is why InflateParams is suppressed.
        val headView = layoutInflater.inflate(R.layout.header_investigation, null)
        headView.findViewById<TextView>(R.id.tv_title).text = page?.title
        headView.findViewById<TextView>(R.id.tv_des).text = page?.desc
        adapter.addHeaderView(headView)
    }

    override fun initData() {}

    var goNextCallback: (() -> Unit)? = null

    override fun getPageName(): String = InvestigationFragment::class.java.simpleName
    override fun shouldSkipAnalytics(): Boolean = false
    override fun lazyLoad() {}
}
