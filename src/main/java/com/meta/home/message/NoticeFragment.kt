/*
 * Shows the notice list in a vertical RecyclerView with a loading view and an empty-state text.
 * initView attaches a NoticeAdapter with no data yet. lazyLoad creates a NoticeViewModel scoped to
 * this fragment, observes its LiveData and then starts the fetch. Each result hides the loading
 * view and switches between the empty text and the list. The adapter field links the two steps: if
 * the observer fires before initView has set it, the safe call skips replaceData.
 */
package com.meta.home.message

import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.home.analytics.HomeTabEvents
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtFragment
import com.meta.common.ext.gone
import com.meta.common.ext.visible
import com.meta.home.R
import com.meta.widget.LoadingStateView

/**
 * 消息
 */
class NoticeFragment : BaseKtFragment() {

    override fun getPageName(): String {
        return javaClass.simpleName
    }

    override fun layoutId(): Int {
        return R.layout.fragment_notice
    }

    override fun initView(root: View) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        //界面赋值
        adapter = NoticeAdapter(this, null)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    override fun initData() {

    }

    override fun lazyLoad() {
        val noticeViewModel =
            ViewModelProvider(this)[NoticeViewModel::class.java]

        // The observer is registered before fetchNoticeList so the posted result reaches it.
        noticeViewModel.noticeLiveData.observe(this) {
            val loadingState = requireView().findViewById<LoadingStateView>(R.id.loading)
            loadingState.gone()
            val list = it?.data
            // A null entity, a null data field and an empty list all show the empty state.
            if (list == null || list.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_no_data).visible()
                requireView().findViewById<RecyclerView>(R.id.rv).gone()
            } else {
                // The success event is sent only when at least one notice arrived.
                Analytics.kind(HomeTabEvents.LOAD_NOTICE_SUCCESS).send()
                requireView().findViewById<RecyclerView>(R.id.rv).visible()
                requireView().findViewById<TextView>(R.id.tv_no_data).gone()
                // replaceData swaps in the whole list on each emission.
                adapter?.replaceData(list)
            }
        }

        noticeViewModel.fetchNoticeList()
    }

    private var adapter: NoticeAdapter? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun shouldSkipAnalytics() = false
}
