/*
 * Routed screen that reads gameId, gameCircleId and blockId from its launch extras via ARouter
 * injection. It then builds a CommunityMainFragment from them and places it in fragment_container.
 * The fragment carries a ResIdBean with category 4401. After the fragment is set up, the home-page
 * lock check runs.
 */
package com.meta.community.main

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.meta.common.base.BaseKtActivity
import com.meta.common.record.ResIdBean
import com.meta.community.R
import com.meta.community.constant.CommunityToggleControl
import com.meta.community.main.fragment.CommunityMainFragment
import com.meta.p4n.trace.L

@Route(path = "/community/mainactivity", name = "社区主页")
class CommunityMainActivity : BaseKtActivity() {
    @JvmField
    @Autowired(name = "gameId")
    var gameId: Long? = 0L

    @JvmField
    @Autowired(name = "gameCircleId")
    var gameCircleId: String? = null

    @JvmField
    @Autowired(name = "blockId")
    var blockId: String? = null

    override fun layoutId(): Int {
        return R.layout.activity_community_main
    }

    override fun getActName(): String {
        return "游戏圈首页Actvity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 自动注入参数
        ARouter.getInstance().inject(this);

        // This must run after inject, or the fragment would get the defaults (gameId 0, null ids).
        replaceFragment(createFragment())

        CommunityToggleControl.checkEnterHomePageLock()
        L.d("comm_jump", blockId)
    }

    fun createFragment(): CommunityMainFragment {
        return CommunityMainFragment.newInstance(
            gameId,
            gameCircleId,
            blockId,
            ResIdBean.newInstance().setCategoryID(4401)
        )
    }

    fun replaceFragment(fragment: CommunityMainFragment) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment)
        // commit is asynchronous, so the fragment is not yet attached when onCreate continues.
        transaction.commit()
    }
}
