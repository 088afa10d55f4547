/*
 * Builds the brief tab on top of the web tab. After the inherited web setup, it shows the game's
 * cover images from the activity-scoped GameDetailCompatViewModel in a horizontal row, and a tap
 * opens the image detail at that position. When the gift toggle is on, it also lists gift codes
 * from the same view model: it requests them once and refills the list on every update.
 */
package com.meta.gamedetail.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gamedetail.module.ui.cover.CoverMediaItem
import com.drakeet.multitype.MultiTypeAdapter
import com.meta.common.record.ResIdBean
import com.meta.common.utils.ToastUtil
import com.meta.gamedetail.R
import com.meta.gamedetail.mv.GameDetailCompatViewModel
import com.meta.gamedetail.mv.adapter.GameDetailImageCoverItemBinder
import com.meta.gamedetail.mv.adapter.GameGiftAdapter
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule

/**
 * The brief tab: the game's covers (a tap opens them in the image pager) over its brief web page.
 * The question (feedback) page is handed to it too.
 */
class GameDetailBriefFragment : GameDetailTabWebFragment() {

    companion object {
        /**
         * withTab installs a fresh arguments bundle, so the question URL is put into it
         * afterwards.
         */
        fun newInstance(id: Int, url: String, title: String, questionUrl: String, resIdBean: ResIdBean?) =
            GameDetailBriefFragment().withTab(id, url, title, resIdBean).apply {
                arguments?.putString("KEY_QUESTION_URL", questionUrl)
            }
    }

    override fun layoutId(): Int = R.layout.fragment_game_detail_brief

    override fun initView(view: View) {
        // The web page is loaded first by the parent.
        super.initView(view)
        // Null image URLs give an empty row. The same list goes to gotoImageDetail, so a tapped
        // position indexes the same image there.
        val images = ArrayList(ViewModelProvider(requireActivity())[GameDetailCompatViewModel::class.java].info.imgUrls.orEmpty().toList())
        val adapter = MultiTypeAdapter(images.map { CoverMediaItem(false, it) })
        adapter.register(CoverMediaItem::class.java, GameDetailImageCoverItemBinder(this) { position ->
            ModulesMgr.get(IGameDetailModule::class.java).gotoImageDetail(requireContext(), images, position)
        })
        view.findViewById<RecyclerView>(R.id.coverRv).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            this.adapter = adapter
        }
        initGifts(view)
    }

    /** The game's gift codes while the detail module's gift toggle is on: "get" claims a code, "copy" copies it. */
    private fun initGifts(view: View) {
        // With the toggle off, the gift list is never set up or requested.
        if (!ModulesMgr.get(IGameDetailModule::class.java).isGameDetailGiftEnabled()) return
        // The activity scope means this is the view model instance the detail activity also uses.
        val viewModel = ViewModelProvider(requireActivity())[GameDetailCompatViewModel::class.java]
        // The list starts empty and is filled only by the observer below.
        val gifts = GameGiftAdapter(R.layout.item_game_detail_gift, this, mutableListOf())
        gifts.setOnGiftItemClickListener(object : GameGiftAdapter.OnGiftItemClickListener {
            // The tapped position indexes the adapter's current data, so it follows the last list
            // set by the observer.
            override fun onReceiveClick(position: Int) = viewModel.receiveGiftCode(viewModel.info.gid, gifts.data[position].id)

            override fun onCopyClick(position: Int) {
                val clipboard = requireContext().getSystemService(ClipboardManager::class.java)
                // The copied text is the code already received for that row.
                clipboard.setPrimaryClip(ClipData.newPlainText("Label", gifts.data[position].receivedCode))
                ToastUtil.showShort(getString(R.string.recharge_copy_success))
            }
        })
        view.findViewById<RecyclerView>(R.id.rv_gift_code).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = gifts
        }
        // Each update replaces the whole list. Observing with the view's lifecycle stops updates
        // once the view is gone.
        viewModel.gifts.observe(viewLifecycleOwner) { gifts.setList(it) }
        // The request is made after the observer is attached, so the answer reaches the list.
        viewModel.getGiftCodes(viewModel.info.gid)
    }
}
