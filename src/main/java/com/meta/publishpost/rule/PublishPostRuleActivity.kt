/*
 * Shows the posting-rules page. Confirming it marks the community editor as already opened, opens
 * the publish page with the same circle id and name, and closes this page.
 */
package com.meta.publishpost.rule

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.meta.common.base.BaseKtActivity
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.mmkv.MMKVManager
import com.meta.publishpost.R
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.publishpost.IPublishModule
import kotlin.jvm.JvmField
import com.app.common.util.StatusBarHelper

/**
 * 发布帖子规则页
 */
@Route(path = "/rule/publishruleActivity", name = "发帖规则页面")
class PublishPostRuleActivity : BaseKtActivity() {

    @JvmField
    @Autowired(name = "gameCircleId")
    var gameCircleId: String = ""

    //游戏圈名称
    @JvmField
    @Autowired(name = "gameCircleName")
    var gameCircleName: String = ""
    override fun layoutId(): Int {
        return R.layout.activity_edit_rule
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the click handler reads gameCircleId and gameCircleName.
        ARouter.getInstance().inject(this)
        StatusBarHelper.setup(this)
        val tvRuleSure = findViewById<TextView>(R.id.tv_rule_sure)
        tvRuleSure.setOnAntiViolenceClickListener {
            //标记为非首次打开
            MMKVManager.getCommunityEditFirstOpen()
                .putBoolean("key_community_edit_first_open", false)
            val publishModule = ModulesMgr.get(IPublishModule::class.java)
            // The call passes only four arguments, so content, title and blockId take the
            // interface's default values.
            publishModule.gotoPublishPostActivity(
                this,
                null,
                gameCircleId,
                gameCircleName
            )
            // Finishing removes the rules page, so going back from the publish page skips it.
            finish()
        }
    }

    override fun getActName(): String {
        return "发帖三要素Activity"
    }
}
