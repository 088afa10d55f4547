/*
 * Runs a short-lived activity that forwards web-share parameters to the share module and then
 * closes itself. start packs the target, URL, title, description, image and calling package into
 * intent extras. onCreate sets the layout and calls init, which reads the extras back, calls
 * IShareModule.shareWeb and then finish. The calling package is kept in a companion field, so it
 * outlives the activity and is overwritten by each launch.
 */
package com.meta.share.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.meta.common.base.LibApp
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.func.share.IShareModule
import com.meta.share.R

/**
 * 联运 支付分享
 */
class PayShareActivity : FragmentActivity() {

    /**
     * This initial value is replaced in init, either by the intent extra or by the QQ friend
     * target when the extra is absent.
     */
    private var shareTarget = 3
    private var shareUrl: String? = ""
    private var shareTitle: String? = ""
    private var shareDesc: String? = ""
    private var shareImg: String? = ""

    override fun finish() {
        super.finish()
        L.d("my_record", TAG, "finish:", packageName)
    }

    fun layoutId(): Int {
        return R.layout.activity_in_game_share
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(layoutId())
        L.d(TAG, "onCreate")
        init()
    }

    fun init() {

        // Written before sharing, so readers of PayShareActivity.currentPackageName see the
        // package from the most recent launch. It becomes null when the extra is missing.
        currentPackageName = intent.getStringExtra(KEY_PAY_SHARE_PACKAGE_NAME)
        val qqFriendTarget = ModulesMgr.get(IShareModule::class.java).getQQFriendTarget()
        shareUrl = intent.getStringExtra(KEY_PAY_SHARE_URL)
        shareTitle = intent.getStringExtra(KEY_PAY_SHARE_TITLE)
        shareDesc = intent.getStringExtra(KEY_PAY_SHARE_DESC)
        shareImg = intent.getStringExtra(KEY_PAY_SHARE_IMG)
        // The fallback applies only when no int extra exists under this key. start always puts
        // one, so for intents built by start the fallback is not used.
        shareTarget = intent.getIntExtra(KEY_PAY_SHARE_TARGET, qqFriendTarget)


        ModulesMgr.get(IShareModule::class.java).shareWeb(
            this, shareTarget, shareUrl, shareTitle, shareDesc, shareImg
        )
        // finish runs right after shareWeb returns, so this activity does not wait here for any
        // share result.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        L.d("my_record", TAG, "onDestroy:", packageName)
    }

    companion object {
        var currentPackageName: String? = null

        private const val TAG = "联运.支付分享"

        private val KEY_PAY_SHARE_TARGET = "share_pay_target"

        private val KEY_PAY_SHARE_URL = "share_pay_url"

        private val KEY_PAY_SHARE_TITLE = "share_pay_title"

        private val KEY_PAY_SHARE_DESC = "share_pay_desc"

        private val KEY_PAY_SHARE_IMG = "share_pay_img"

        private val KEY_PAY_SHARE_PACKAGE_NAME = "share_pay_pachge_name"

        const val SHARE_PAY_STATUS = "share_pay_status"

        fun start(
            packageContext: Context, shareTarget: Int, shareUrl: String,
            shareTitle: String?, shareDesc: String?, shareImg: String?,
            currentPackageName: String?
        ) {
            // The intent's component is built from the application context, while packageContext
            // only performs the launch.
            val paySharePrxyIntent = Intent(LibApp.context, PayShareActivity::class.java)
            paySharePrxyIntent.putExtra(KEY_PAY_SHARE_TARGET, shareTarget)
            paySharePrxyIntent.putExtra(KEY_PAY_SHARE_URL, shareUrl)
            paySharePrxyIntent.putExtra(KEY_PAY_SHARE_TITLE, shareTitle)
            paySharePrxyIntent.putExtra(KEY_PAY_SHARE_DESC, shareDesc)
            paySharePrxyIntent.putExtra(KEY_PAY_SHARE_IMG, shareImg)
            paySharePrxyIntent.putExtra(KEY_PAY_SHARE_PACKAGE_NAME, currentPackageName)
            packageContext.startActivity(paySharePrxyIntent)
        }
    }


}
