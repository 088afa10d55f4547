package com.meta.home.rank

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meta.home.R

/**
 * The list of one rank page: the games in rank order and a last row that shows loading or the end.
 * Binding that row while more pages remain asks the listener for the next page of this pager
 * position.
 */
class RankRvAdapter(private val context: Context, private val pagerIndex: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val games = ArrayList<RankGame>()
    private var listener: OnItemActionListener? = null
    private var loadEnd = false
    private var loadingMore = false
    private var page = 0
    private var tabIndex = 0
    private var changeIntroTop = false

    /** The rank screen, which also loads the pages that the tab bar's tabs ask for. */
    interface OnItemActionListener : RankTabBar.OnTabChangeListener {
        fun onGameClick(position: Int, holder: RankItemViewHolder, game: RankGame?, pagerIndex: Int)
    }

    fun setItemListener(listener: OnItemActionListener) {
        this.listener = listener
    }

    fun hasData(): Boolean = games.isNotEmpty()

    fun setLoadEnd(loadEnd: Boolean) {
        this.loadEnd = loadEnd
    }

    /** The RankTabEnum index of the page; the EXPECT tab counts bookings, the others players. */
    fun setTabIndex(index: Int) {
        tabIndex = index
    }

    /** With true, each row shows the game's brief intro in place of its count. */
    fun setChangeIntroTop(changeIntroTop: Boolean) {
        this.changeIntroTop = changeIntroTop
    }

    /** True while the next page asked for by the last row has not come. */
    fun isLoadMore(): Boolean = loadingMore

    fun setGames(list: List<RankGame>) {
        games.clear()
        games.addAll(list)
        page = 1
        loadingMore = false
    }

    fun addGames(list: List<RankGame>) {
        games.addAll(list)
        page++
        loadingMore = false
    }

    override fun getItemCount(): Int = if (hasData()) games.size + 1 else 0

    override fun getItemViewType(position: Int): Int = if (position < games.size) TYPE_GAME else TYPE_LOAD_MORE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == TYPE_GAME) {
            RankItemViewHolder(inflater.inflate(R.layout.item_rank_game, parent, false))
        } else {
            LoadMoreViewHolder(inflater.inflate(R.layout.item_rank_load_more, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RankItemViewHolder -> {
                val game = games[position]
                holder.ranking.text = (position + 1).toString()
                holder.name.text = game.displayName.ifEmpty { context.getString(R.string.home_rank_default_name) }
                holder.people.text = if (changeIntroTop && game.briefIntro.isNotEmpty()) game.briefIntro else countText(game.appDownCount)
                holder.gameIcon.setUrl(game.iconUrl)
                val click = View.OnClickListener { listener?.onGameClick(position, holder, game, pagerIndex) }
                holder.wholeItem.setOnClickListener(click)
                holder.openDetail.setOnClickListener(click)
            }
            is LoadMoreViewHolder -> {
                holder.loadMoreLayout.visibility = if (loadEnd) View.GONE else View.VISIBLE
                holder.noMoreText.visibility = if (loadEnd) View.VISIBLE else View.GONE
                if (!loadEnd && !loadingMore && listener != null) {
                    loadingMore = true
                    listener?.onTabLoadRequested(pagerIndex, page + 1)
                }
            }
        }
    }

    private fun countText(count: Long): String {
        val subscribe = tabIndex == RankTabEnum.EXPECT.index
        return when {
            count >= 100_000_000 -> context.getString(
                if (subscribe) R.string.home_rank_people_hundred_million_subscribe else R.string.home_rank_people_hundred_million_played,
                count / 100_000_000f)
            count >= 10_000 -> context.getString(
                if (subscribe) R.string.home_rank_people_ten_thousand_subscribe else R.string.home_rank_people_ten_thousand_played,
                count / 10_000f)
            else -> context.getString(if (subscribe) R.string.home_rank_people_subscribe else R.string.home_rank_people_played, count)
        }
    }

    companion object {
        private const val TYPE_GAME = 0
        private const val TYPE_LOAD_MORE = 1
    }
}
