/*
 * Builds each pager page on demand from the list of sets: instantiateItem makes a grid, adds it to
 * the container and returns it as the page key, and destroyItem removes that same view.
 */
package com.misaza.zhaoq.emotionboardlib.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.emoticon.board.core.listener.EmoticonClickListener
import com.bumptech.glide.Glide
import com.misaza.zhaoq.emotionboardlib.entity.PageSetEntity
import com.misaza.zhaoq.emotionboardlib.utils.ImageBase
import com.meta.common.utils.DisplayUtil

/**
 * The emoticon panel's pages, one per set: a grid of its emoticons and a delete key at the end.
 * A tap goes to the listener.
 */
class PageSetAdapter(private val listener: EmoticonClickListener) : PagerAdapter() {

    private val pageSets = ArrayList<PageSetEntity>()

    fun add(pageSet: PageSetEntity) {
        pageSets.add(pageSet)
    }

    /**
     * Returns the live list, which EmoticonsFuncView indexes by page position.
     */
    fun getPageSets(): ArrayList<PageSetEntity> = pageSets

    override fun getCount(): Int = pageSets.size

    /**
     * The key is the grid itself, so the match is by identity.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val grid = GridLayout(container.context)
        // Seven 40dp cells to a row; 20 emoticons plus the delete key fill 21 cells, three full
        // rows.
        grid.columnCount = COLUMNS
        val size = DisplayUtil.dip2px(40)
        pageSets[position].emoticons.forEach { emoticon ->
            val icon = ImageView(container.context)
            icon.contentDescription = emoticon.content
            Glide.with(container).load(ImageBase.Scheme.FILE.crop(emoticon.iconUri)).into(icon)
            icon.setOnClickListener { listener.onEmoticonClick(emoticon, 0, false) }
            grid.addView(icon, size, size)
        }
        val delete = ImageView(container.context)
        delete.setImageResource(android.R.drawable.ic_input_delete)
        // Delete reports a null emoticon with the last flag true; emoticon taps send false.
        delete.setOnClickListener { listener.onEmoticonClick(null, 0, true) }
        grid.addView(delete, size, size)
        container.addView(grid)
        return grid
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    companion object {
        private const val COLUMNS = 7
    }
}
