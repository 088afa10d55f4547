/*
 * Edits a profile's nickname and signature. After ARouter injects the userMessage JSON, onCreate
 * turns it into one UserMessageBean and fills the two fields from it. A save click writes the
 * trimmed texts back into that same bean and hands it to the view model. The save-result LiveData
 * observer then toasts; on success it copies the nickname onto the stored current user and closes
 * the page.
 */
package com.meta.community.usermessage

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.meta.common.base.BaseKtActivity
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.utils.ToastUtil
import com.meta.community.R
import com.meta.community.bean.UserMessageBean
import com.meta.xyx.utils.MetaUserUtil

/**
 * 编辑资料: the nickname and signature of the profile that the home page hands over as JSON
 * (userMessage). A save sends the whole profile (UserMessageViewModel); once the server takes it,
 * the current user keeps the new name, which refreshes the home page (UserUpdateEvent).
 */
@Route(path = "/usercenter/usermessage")
class UserMessageActivity : BaseKtActivity() {
    @JvmField
    @Autowired(name = "userMessage")
    var userMessage: String? = null

    private lateinit var viewModel: UserMessageViewModel

    override fun getActName(): String = "UserMessageActivity"

    override fun layoutId(): Int = R.layout.activity_user_message

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the fromJson call below, or userMessage is still null there.
        ARouter.getInstance().inject(this)
        viewModel = ViewModelProvider(this)[UserMessageViewModel::class.java]
        val bean = Gson().fromJson(userMessage, UserMessageBean::class.java)
        val name = findViewById<EditText>(R.id.et_user_name)
        val intro = findViewById<EditText>(R.id.et_user_intro)
        name.setText(bean.nickname)
        intro.setText(bean.signature)
        findViewById<TextView>(R.id.tv_user_message_save).setOnAntiViolenceClickListener {
            // The click changes the bean that the observer reads later, so the name stored on
            // success is the trimmed text as it was at save time.
            bean.nickname = name.text.toString().trim()
            bean.signature = intro.text.toString().trim()
            viewModel.uploadHeadImg(bean, null)
        }
        viewModel.getSaveResult().observe(this, Observer { result ->
            if (result == null || !result.isSucceed) {
                ToastUtil.showShort(result?.return_msg)
                return@Observer
            }
            ToastUtil.showShort(R.string.user_message_save_success)
            // When there is no current user, nothing is stored and the page still closes.
            MetaUserUtil.getCurrentUser()?.let {
                it.userName = bean.nickname
                MetaUserUtil.saveCurrentUser(it)
            }
            finish()
        })
    }
}
