/*
 * Collects a real name and an ID number, checks their lengths, asks the user to confirm in a
 * dialog, and then passes them with the stored id and pkgName to MetaX.startRealName. Launches
 * normally go through startActivity, which puts id and pkgName into extras and sets two static
 * companion values: the result callback and the isMineOpen flag. On every onCreate and
 * onNewIntent, preInit reads and resets that flag, and initView reloads the ids. When extras are
 * missing, initView falls back to the query parameters of the intent's data URI. The caller gets
 * 10 when the user backs out, or else the code and message returned by startRealName.
 */
package com.meta.metaxsdk.ui.act

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import com.meta.metaxsdk.MetaX
import com.meta.metaxsdk.R
import androidx.fragment.app.FragmentActivity
import com.meta.common.dialog.BaseStyledDialogFragment
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.metaxsdk.utils.DisplayUtil
import com.meta.metaxsdk.utils.LogUtil
import com.meta.metaxsdk.utils.MetaStatusBarUtil
import com.meta.metaxsdk.utils.UIUtil
import java.util.Locale

/**
 * 实名认证
 */
class MetaRealNameActivity : FragmentActivity() {

    /**
     * Holds the confirm dialog so its confirm button can dismiss it after running the action.
     */
    private var dialog: SimpleDialogFragment? = null
    /**
     * Reloaded by initView from the extras, or from the URI when the extra is blank; stays empty
     * if neither supplies it.
     */
    private var id: String = ""
    private var pkgName: String = "" //需要实名认证的游戏

    companion object {
        /**
         * Static, so it is shared by all instances: startActivity sets it true, and the next
         * preInit reads it and resets it to false.
         */
        private var isMineOpen: Boolean = false // 判断启动时是否自身界面启动的
        /**
         * Static result receiver: gets 10 on back, or the resultCode and resultMsg from
         * MetaX.startRealName; onDestroy clears it.
         */
        private var callback: ((Int, String?) -> Unit)? = null

        @JvmOverloads
        fun startActivity(
            context: Context?,
            id: String?,
            pkgName: String?,
            callback: ((resultCode: Int, resultMsg: String?) -> Unit)?
        ) {
            // Nothing is launched, and callback and isMineOpen stay unchanged, when context is
            // null or id or pkgName is null or blank.
            context?.let {
                if (id.isNullOrBlank()) {
                    return
                }
                if (pkgName.isNullOrBlank()) {
                    return
                }
                val intent = Intent(context, MetaRealNameActivity::class.java)
                intent.putExtra("extra_string_id", id)
                intent.putExtra("extra_string_pkg_name", pkgName)
                // A non-Activity context has no task of its own, so starting an activity from it
                // needs FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
                MetaRealNameActivity.callback = callback
                isMineOpen = true // 自身界面启动
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preInit()
        MetaStatusBarUtil.setLightMode(this)
        setContentView(R.layout.meta_sdk_act_real_name)
        initView()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent is called first so that initView reads the extras and URI of the new intent,
        // not the old one.
        setIntent(intent)
        preInit()
        initView()
    }

    override fun onDestroy() {
        callback = null
        super.onDestroy()
    }

    /**
     * Any launch not made through startActivity (flag still false) calls MetaX.listener?.goHome();
     * the flag is then reset so the next create or new intent is judged again.
     */
    private fun preInit() {
        if (!isMineOpen) {
            // 非自身界面启动, 实名返回时跳转首页
            MetaX.listener?.goHome()
        }
        isMineOpen = false // 重置状态
    }


    private fun initView() {
        // Extras take precedence and URI parameters only fill blanks: extra id "a" with URI id "b"
        // gives "a".
        this.id = intent.getStringExtra("extra_string_id") ?: ""
        this.pkgName = intent.getStringExtra("extra_string_pkg_name") ?: ""
        val intent = intent
        val uri = intent?.data
        LogUtil.d("MetaRealNameActivity.id=$id,pkgName=$pkgName,uri=$uri")
        if (uri != null) {
            if (id.isBlank()) {
                id = uri.getQueryParameter("extra_string_id") ?: ""
            }
            if (pkgName.isBlank()) {
                pkgName = uri.getQueryParameter("extra_string_pkg_name") ?: ""
            }
        }

        val tvNotice = findViewById<TextView>(R.id.tvIdentifyNeedKnowledge)
        tvNotice.text = UIUtil.getResString(R.string.meta_sdk_real_name_notice)

        // The back button reports 10 with no message before finishing.
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callback?.invoke(10, null)
                finish()
            }
        })
        findViewById<TextView>(R.id.tvIdentifyWhatIs).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MetaX.showWebActivity(this@MetaRealNameActivity, "https://webcdn.example/app/explain/certificationsteps/index.html", getString(R.string.meta_sdk_id_explain))
            }
        })

        findViewById<TextView>(R.id.tvIdentifyNeedKnowledge).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MetaX.showWebActivity(this@MetaRealNameActivity)
            }
        })

        findViewById<TextView>(R.id.tvStartIdentifyCertification).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Checks run in order and stop at the first failure: both fields filled, then name
                // length 2–15, then number length 15–18. A one-character name shows the too-short
                // toast even if the number is also wrong.
                val nickName = findViewById<EditText>(R.id.etIdentifyRealName).text.toString().trim()
                // The number is trimmed and uppercased first, so a trailing "x" is sent as "X" and
                // spaces do not count toward the 15–18 limit.
                val cardNo = findViewById<EditText>(R.id.etIdentifyNumber).text.toString().trim().toUpperCase(Locale.getDefault())
                when {
                    nickName.isEmpty() || cardNo.isEmpty() -> {
                        toast(UIUtil.getResString(R.string.meta_sdk_error_name_no_input))
                        return
                    }
                    nickName.length < 2 || nickName.length > 15 -> {
                        toast(UIUtil.getResString(R.string.meta_sdk_error_name_too_short))
                        return
                    }
                    cardNo.length < 15 || cardNo.length > 18 -> {
                        toast(UIUtil.getResString(R.string.meta_sdk_error_no_too_short))
                        return
                    }
                    else -> { // 确认信息对话框
                        // startRealName runs only after the user taps confirm in the dialog;
                        // cancelling sends nothing.
                        showConfirmDialog {
                            MetaX.startRealName(this@MetaRealNameActivity.id, this@MetaRealNameActivity.pkgName, nickName, cardNo) {
                                // 200 opens the success dialog, 9 toasts the returned message, and
                                // any other code toasts a generic failure; in every case the
                                // callback then gets the raw code and message.
                                when (it.resultCode) {
                                    200 -> showIdentifySuccess()
                                    9 -> toast(it.resultMsg)
                                    else -> toast(UIUtil.getResString(R.string.meta_sdk_auth_failed))
                                }
                                callback?.invoke(it.resultCode, it.resultMsg)
                                LogUtil.d("resultCode=${it.resultCode},resultMsg=${it.resultMsg}")
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 确认个人信息对话框
     */
    fun showConfirmDialog(confirm: () -> Unit) {
        // The confirm button runs the action and then dismisses; the cancel view only dismisses,
        // through setDismissViewId.
        dialog = SimpleDialogFragment.newInstance()
            .withLayoutRes(R.layout.meta_sdk_dialog_real_name_confirm)
            .setClickListener(R.id.tvRealNameConfirm, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    confirm()
                    dialog?.dismiss()
                }
            })
            .setDismissViewId(R.id.tvRealNameCancel)
            .withHorizontalMargin(DisplayUtil.dip2px(this, 40f))
            .withCenterPosition()
            .showIn(this)
    }

    /**
     * 实名成功对话框
     */
    private fun showIdentifySuccess() {
        // The dialog can't be cancelled and doesn't dismiss on click, so only its button or a
        // dismiss ends it; both paths call finish.
        SimpleDialogFragment.newInstance()
            .withLayoutRes(R.layout.meta_sdk_dialog_real_name_success)
            .setClickListener(R.id.tvRealNameConfirm, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            }).setListener(object : BaseStyledDialogFragment.DialogListener {
                override fun onPause() {}

                override fun onResume() {}

                override fun onDestroyView() {}

                override fun onViewCreated(view: View, dialogFragment: BaseStyledDialogFragment) {}

                override fun onDismiss(dialog: DialogInterface?) {
                    finish()
                }
            })
            .withHorizontalMargin(DisplayUtil.dip2px(this, 40f))
            .withCenterPosition()
            .withDismissOnClick(false)
            .withCancelable(false)
            .showIn(this)
    }

    fun toast(str: String?) {
        // Null or blank text is dropped, so a code-9 result with an empty message shows no toast.
        if (str.isNullOrBlank()) {
            return
        }
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show()
    }

    /**
     * System back reports the same code 10 as the back button.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        callback?.invoke(10, null)

    }


}
