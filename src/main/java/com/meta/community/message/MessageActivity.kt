/*
 * Hosts the community message screen. It injects router arguments, makes the back control finish
 * the activity, and places a MessageFragment into the container.
 */
package com.meta.community.message

import android.os.Bundle
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.common.base.BaseKtActivity
import com.meta.community.R
import com.alibaba.android.arouter.launcher.ARouter

@Route(name = "社区-消息页面", path = "/community/messageActivity")
class MessageActivity: BaseKtActivity() {
    /**
     * The base activity inflates this layout, which must contain the iv_back and ll_container
     * views that onCreate looks up.
     */
    override fun layoutId(): Int = R.layout.activity_message

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        findViewById<RelativeLayout>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // MessageFragment is added on first creation only. commitAllowingStateLoss lets the commit run
        // even after state has been saved.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.ll_container,MessageFragment()).commitAllowingStateLoss()
        }
    }

    override fun getActName(): String {
        return "游戏圈消息Actvity"
    }

}
