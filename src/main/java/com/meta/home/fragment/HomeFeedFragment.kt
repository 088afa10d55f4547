package com.meta.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meta.home.R
import app.callback.HomeListProvider
import java.util.HashMap

class HomeFeedFragment : Fragment() {


    /**
     * With a null parent, the layout root's layout parameters are not resolved against the
     * container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_home_list_tab, null, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // By now this.view is set, so getCachedView can find the list; the data is fetched anew
        // each time the view is recreated.
        val data = HomeListProvider.getHomeList()
        (getCachedView(R.id.recycler_view) as RecyclerView).layoutManager =
            LinearLayoutManager(context)
        (getCachedView(R.id.recycler_view) as RecyclerView).adapter = HomeAdapter(data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache keeps a recreated view from receiving views of the destroyed
        // hierarchy.
        clearViewCache()
    }

    // Views looked up by id, kept until the fragment's view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    fun getCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A miss or a cached null triggers a fresh lookup; with no view yet, null is returned and
        // nothing is cached.
        var view = viewCache!![i]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById<View>(i)
            viewCache!![i] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Shows a nullable list of strings, one item_home row per entry.
     */
    class HomeAdapter(data: MutableList<String?>?) : BaseQuickAdapter<String?, BaseViewHolder>(R.layout.item_home, data) {

        override fun convert(helper: BaseViewHolder, item: String?) {
            // A null item shows as empty text, and the background color is queried on every bind.
            helper.setText(R.id.tv_text, item ?: "").itemView.setBackgroundColor(HomeListProvider.getItemBackgroundColor())

        }
    }

}
