/*
 * Shows one user's follow list or fans list in a paged RecyclerView fed by UserFansViewModel.
 * onStart asks the view model for a refresh and the end of the list asks it for more. Both answers
 * come back through one LiveData observed in initData, which replaces or appends the rows, reports
 * the total to the callback and sets the load-more state. The empty panel's text depends on the
 * type and on whether the list belongs to the signed-in user.
 */
package com.meta.community.fans.fragment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.meta.common.base.BaseKtFragment
import com.meta.community.R
import com.meta.community.fans.fragment.adapter.UserFansAdapter
import com.meta.community.fans.fragment.viewmodel.UserFansViewModel
import com.meta.community.home.CommunityHomePageActivity
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule
import com.meta.router.interfaces.business.login.ILoginModule
import lib.community.fans.callback.UserFansCallback

/**
 * One tab of UserFansActivity: type 0 lists whom the user follows, type 1 the user's fans. The
 * list is loaded again each time the page starts (back from a home page where the user
 * unfollowed), and its total goes to the callback for the tab title.
 */
class UserFansFragment : BaseKtFragment() {

    /**
     * A value of 1 selects the fans list and its counts; any other value selects the follow list.
     * It is set only through newInstance.
     */
    private var type = 0
    private var uuid: String? = null
    private var callback: UserFansCallback? = null
    private val viewModel by lazy { ViewModelProvider(this).get(UserFansViewModel::class.java) }
    private val adapter = UserFansAdapter(null)

    companion object {
        fun newInstance(type: Int, uuid: String?, callback: UserFansCallback) = UserFansFragment().apply {
            this.type = type
            this.uuid = uuid
            this.callback = callback
        }
    }

    override fun getLayoutId() = R.layout.fragment_user_fans

    override fun getPageName() = if (type == 1) "用户粉丝UserFansFragment" else "用户关注UserFansFragment"

    override fun shouldSkipAnalytics() = false

    override fun isLazyLoadEnabled() = false

    override fun initView(view: View) {
        val list = view.findViewById<RecyclerView>(R.id.rv_user_fans)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        // Asks for the next page with the same uuid and type that the refresh in onStart uses.
        adapter.loadMoreModule.setOnLoadMoreListener { viewModel.loadMoreFans(uuid, type) }
        adapter.setOnItemClickListener { _, _, position ->
            ModulesMgr.get(ICommunityModule::class.java).gotoHomePage(
                view.context, ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId, adapter.data[position].uuid, CommunityHomePageActivity.SOURCE_COMMUNITY
            )
        }
        // True when the listed user is the signed-in user. It is also true when uuid and the
        // current user are both null.
        val mine = uuid == ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId
        view.findViewById<TextView>(R.id.tv_user_fans_empty).setText(
            when {
                type == 1 && mine -> R.string.user_fans_empty
                type == 1 -> R.string.user__other_fans_empty
                mine -> R.string.user_follow_empty
                else -> R.string.user_other_follow_empty
            }
        )
    }

    override fun initData() {
        viewModel.getLoadMoreStatusLiveData().observe(viewLifecycleOwner) { (status, data) ->
            if (status == LoadMoreStatus.Fail) {
                adapter.loadMoreModule.loadMoreFail()
                return@observe
            }
            // When refresh is true every row is replaced; otherwise the page is appended. A null
            // payload changes no rows.
            if (data?.refresh == true) adapter.setList(data.userList) else data?.userList?.let { adapter.addData(it) }
            if (type == 1) callback?.userFansCount(data?.total) else callback?.userFollowCount(data?.total)
            if (status == LoadMoreStatus.End) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
            // This check runs after the rows change, so the empty panel matches the list as it now
            // stands.
            view?.findViewById<View>(R.id.rl_user_fans_empty)?.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Loading is driven by onStart instead, because lazy loading is switched off above.
     */
    override fun lazyLoad() {}

    override fun onStart() {
        super.onStart()
        // Each start reloads from the first page, and the observer's refresh flag then replaces
        // every row.
        viewModel.refreshFans(uuid, type)
    }
}
