/*
 * Shows the view model's recordings in a three-column grid that works in two modes: a tap either
 * plays a recording or, in select mode, marks it for removal. The activity owns records, a mutable
 * list of SelectableRecord that the adapter reads directly. Because of that, every change to the
 * list is followed by a notify call, either through showRecords or notifyItemChanged. Each
 * recordList update refills the list with nothing selected. deleteSelected hands the marked
 * entities to the view model and trims the list in its callback.
 */
package com.meta.gamerecord.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.myrecord.SelectableRecord
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.meta.common.base.BaseKtActivity
import com.meta.common.utils.DisplayUtil
import com.meta.gamerecord.MyRecordViewModel
import com.meta.gamerecord.R
import com.meta.gamerecord.adapter.MyRecordAdapter
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamerecord.IGameRecordModule

/**
 * My recordings: the saved recordings whose files are still there, three to a row; a tap plays one,
 * or in select mode (选择) marks it for 删除.
 */
@Route(path = "/gamerecord/myrecord")
class MyRecordActivity : BaseKtActivity() {

    /**
     * This is the same list the adapter was built on. It is rebuilt with every mark cleared each
     * time recordList posts a value.
     */
    private val records = mutableListOf<SelectableRecord>()
    private val viewModel by lazy { ViewModelProvider(this).get(MyRecordViewModel::class.java) }
    private lateinit var adapter: MyRecordAdapter
    private var selectMode = false

    override fun layoutId(): Int = R.layout.activity_my_record

    override fun getActName(): String = "我的录屏Activity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each cell gets a third of the screen width, matching the three spans of the grid set
        // just below.
        adapter = MyRecordAdapter(records, DisplayUtil.getScreenWidth(this) / 3)
        findViewById<RecyclerView>(R.id.rv_my_record).let {
            it.layoutManager = GridLayoutManager(this, 3)
            it.adapter = adapter
        }
        // In select mode a tap flips the mark and redraws only that cell with the "select"
        // payload. Otherwise the record's entity goes to the play screen as a JSON string.
        adapter.setOnItemClickListener { _, _, position ->
            val item = records[position]
            if (selectMode) {
                item.isSelect = !item.isSelect
                adapter.notifyItemChanged(position, "select")
            } else {
                ModulesMgr.get(IGameRecordModule::class.java)
                    .gotoMyRecordPlay(this, Gson().toJson(item.recordEntity))
            }
        }
        findViewById<View>(R.id.iv_my_record_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_my_record_select).setOnClickListener { setSelectMode(!selectMode) }
        findViewById<View>(R.id.ll_my_record_delete).setOnClickListener { deleteSelected() }
        viewModel.recordList.observe(this) { list ->
            records.clear()
            // A null list leaves records empty, and showRecords then shows the empty view.
            list?.forEach { records.add(SelectableRecord(it, false)) }
            showRecords()
        }
        viewModel.observeRecords(this)
    }

    /**
     * Entering or leaving select mode clears every mark, so each selection starts empty. The title
     * button swaps between select and cancel, and the delete toolbar shows only while the mode is
     * on.
     */
    private fun setSelectMode(on: Boolean) {
        selectMode = on
        records.forEach { it.isSelect = false }
        findViewById<TextView>(R.id.tv_my_record_select)
            .setText(if (on) R.string.button_cancel else R.string.button_select)
        findViewById<View>(R.id.rl_my_record_bottom_toolbar).visibility = if (on) View.VISIBLE else View.GONE
        adapter.setSelectMode(on)
    }

    /** The files go first; the list drops them at once, and the rows go at the next start (RecordDataBaseUtil). */
    private fun deleteSelected() {
        val selected = records.filter { it.isSelect }
        // With nothing marked, the view model is not called and select mode stays on.
        if (selected.isEmpty()) return
        // The callback removes exactly the marked instances, leaves select mode and refreshes both
        // the grid and the empty view.
        viewModel.removeVideoList(ArrayList(selected.map { it.recordEntity })) {
            records.removeAll(selected)
            setSelectMode(false)
            showRecords()
        }
    }

    /**
     * Redraws the whole grid, then shows the empty view only when no records remain, for example
     * after the last one is deleted.
     */
    private fun showRecords() {
        adapter.notifyDataSetChanged()
        findViewById<View>(R.id.fl_my_record_empty_view).visibility =
            if (records.isEmpty()) View.VISIBLE else View.GONE
    }
}
