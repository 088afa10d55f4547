/*
 * Hosts a web fragment in an activity reached through the /web/web route. onCreate fills the
 * autowired fields from the intent and appends common and extra parameters to url. It then shows
 * or hides the title bar and builds the fragment from url, gamePkg and resIdBean. Back presses,
 * the title-bar back button, activity results and leave hints are all forwarded to that fragment.
 */
package com.meta.web.act

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.app.common.util.StatusBarHelper
import app.web.url.transform.UrlTransformer
import com.meta.common.base.BaseKtActivity
import com.meta.common.ext.gone
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.ext.visible
import com.meta.common.record.ResIdBean
import com.meta.common.utils.ToastUtil
import com.meta.config.LibBuildConfig
import com.meta.p4n.trace.L
import com.meta.web.R
import com.meta.web.frag.BaseWebFragment
import com.meta.web.frag.WebFragment
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_web.*

@Route(name = "Web\u9875", path = "/web/web")
open class WebActivity : BaseKtActivity() {

    // Required by the route, yet a null value still reaches addCommonParams, which treats it as
    // empty.
    @Autowired(name = "url", required = true)
    @JvmField
    var url: String? = null

    @Autowired(name = "title")
    @JvmField
    var title: String? = null

    @Autowired(name = "gamePkg")
    @JvmField
    var gamePkg : String? = null

    @Autowired(name = "info")
    @JvmField
    var info : String? = null

    @Autowired(name = "EXTRA_RES_ID")
    @JvmField
    var resIdBean: ResIdBean? = null

    // Set by setWebFragment; every forwarding method uses a safe call, so each does nothing while
    // this is null.
    @JvmField
    var webFragment: BaseWebFragment? = null

    override fun layoutId() = R.layout.activity_web

    override fun getActName(): String = "Activity:Web\u9875"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this@WebActivity.window.setFormat(PixelFormat.TRANSLUCENT)
        StatusBarHelper.setStatusBar(this@WebActivity, colorResId = R.color.white)
        StatusBarHelper.setStatusBarMode(this@WebActivity)
        // Must run before addCommonParams and initView, since both read url and the other fields
        // that injection fills.
        ARouter.getInstance().inject(this@WebActivity)
        addCommonParams()
        initTitle()
        initView()
    }

    open fun addCommonParams() {
        // Optional extra; it may be null and is handed to appendExtraParam as is.
        val extraParam = intent.getStringExtra("NTeRQWvye18AkPd6G")
        // Common parameters are appended first and the extra parameter onto that result, so url is
        // non-null afterwards.
        url = UrlTransformer.appendCommonParams(url.orEmpty())
        url = UrlTransformer.appendExtraParam(url.orEmpty(), extraParam)
        L.d("WebActivity.url=$url")
    }

    private fun initTitle() {
        // A missing or blank title hides the whole title bar rather than showing it empty.
        if (title.isNullOrBlank()) {
            rl_title.gone()
        } else {
            rl_title.visible()
            tv_title.text = title
        }
        // The title-bar back arrow takes the same path as the system back button, through the
        // fragment's onExit.
        ib_back.setOnAntiViolenceClickListener {
            webFragment?.onExit()
        }
    }

    private fun initView() {
        debugTest()
        setWebFragment(createWebFragment())
        // The info extra, or an empty string when it is absent, becomes the fragment's pageTitle;
        // the title bar view is handed over as well.
        webFragment?.pageTitle = info ?: ""
        L.d("WebActivity","infoJson=${webFragment?.pageTitle}")

        webFragment?.titleBar = rl_title
    }

    // Debug-only buttons: copy the current URL, or open the test page
    private fun debugTest(){
        // Listeners are attached in every build; only the visibility check below makes these
        // buttons appear in debug builds alone.
        tvGameWebUrl.setOnAntiViolenceClickListener {
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clipData = ClipData.newPlainText("CampaignWebLabel", url?:"")
            // Without a clipboard service nothing is copied and no toast appears; a null url
            // copies an empty string.
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clipData)
                ToastUtil.showShort("内容已复制")
            }
        }

        tvGameWebEdit.setOnAntiViolenceClickListener {
            TestWebActivity.start(this)
        }

        if (LibBuildConfig.DEBUG){
            tvGameWebUrl.visible()
            tvGameWebEdit.visible()
        }else{
            tvGameWebUrl.gone()
            tvGameWebEdit.gone()
        }
    }

    // Open so subclasses can supply another fragment; a null url becomes an empty string.
    open fun createWebFragment(): WebFragment {
        return WebFragment.newInstance(url ?: "", gamePkg, resIdBean)
    }

    private fun setWebFragment(fragment: BaseWebFragment) {
        webFragment = fragment
        // replace removes any fragment already in flWebContent. commit is asynchronous, but
        // webFragment is assigned first, so initView can configure it right away.
        supportFragmentManager.beginTransaction().replace(R.id.flWebContent, fragment).commit()
    }


    override fun onBackPressed() {
        // super is not called, so the default finish does not happen here; closing is left to the
        // fragment's onExit.
        webFragment?.onExit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webFragment?.onActivityResultForward(requestCode, resultCode, data)
    }

    override fun onUserLeaveHint() {
        // Leaving through Home or a task switch calls the fragment's onPageStarted.
        webFragment?.onPageStarted()
    }

    override fun setStatusDrawable(drawable: Drawable) {
        StatusBarHelper.setStatusBar(this , drawable)
    }


}
