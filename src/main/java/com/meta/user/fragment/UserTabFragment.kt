package com.meta.user.fragment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.meta.common.base.BaseKtFragment
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.func.web.IWebModule
import com.meta.user.R
import com.meta.user.adapter.UserTabOfToolsAdapter
import com.meta.user.fragment.bean.UserTabOfToolsData

/**
 * The 我 tab (MainBottomTabEnum.TAB_USER): the user, or the login entry while logged out; the
 * favourites entry with their count; the tools grid (getAllIcon), each tool opening its url, a web
 * page for an http address and else the route.
 */
class UserTabFragment : BaseKtFragment() {

    private val viewModel: UserTabViewModel by lazy {
        ViewModelProvider(this).get(UserTabViewModel::class.java)
    }
    private val tools = ArrayList<UserTabOfToolsData>()
    private val toolsAdapter = UserTabOfToolsAdapter(tools) { tab, _, _ -> openTool(tab.name, tab.url) }

    override fun getPageName(): String = "我的"

    override fun shouldSkipAnalytics(): Boolean = false

    override fun layoutId(): Int = R.layout.fragment_user_tab

    override fun initView(view: View) {
        view.findViewById<RecyclerView>(R.id.rv_user_tools).adapter = toolsAdapter
        view.findViewById<View>(R.id.tv_user_name).setOnAntiViolenceClickListener {
            val loginModule = ModulesMgr.get(ILoginModule::class.java)
            if (isUserShown()) loginModule.gotoUserInformation(context) else loginModule.gotoLogin(context, null)
        }
        view.findViewById<View>(R.id.ll_user_collection).setOnAntiViolenceClickListener {
            ARouter.getInstance().build("/my/myCollection").navigation(context)
        }
        viewModel.tabListData.observe(viewLifecycleOwner, Observer { data ->
            tools.clear()
            data?.data?.sortedBy { it.tabSort }?.let { tools.addAll(it) }
            toolsAdapter.notifyDataSetChanged()
        })
        viewModel.favoriteGameCount.observe(viewLifecycleOwner, Observer { count ->
            view.findViewById<TextView>(R.id.tv_user_collection_count).text = count.toString()
        })
    }

    override fun initData() {
        viewModel.loadTabLists()
    }

    override fun lazyLoad() {}

    override fun onResume() {
        super.onResume()
        // The user and the favourites may have changed on another screen.
        view?.findViewById<TextView>(R.id.tv_user_name)?.text = if (isUserShown()) {
            ModulesMgr.get(ILoginModule::class.java).currentUser?.userName
        } else {
            getString(R.string.user_login_entry)
        }
        viewModel.loadFavoriteGameCount()
    }

    private fun isUserShown(): Boolean {
        val loginModule = ModulesMgr.get(ILoginModule::class.java)
        return loginModule.isLogin && !loginModule.isGuestLogin && loginModule.currentUser != null
    }

    private fun openTool(name: String, url: String) {
        val context = context ?: return
        if (url.startsWith("http")) {
            ModulesMgr.get(IWebModule::class.java).gotoWebActivity(context, url, null, name)
        } else {
            ARouter.getInstance().build(url).navigation(context)
        }
    }
}
