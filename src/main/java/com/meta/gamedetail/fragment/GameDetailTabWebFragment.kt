/*
 * Shows one detail tab as a web page. The factory packs the tab's id, URL, name and ResIdBean into
 * arguments; initView loads that URL with JavaScript on, and the analytics page name is read from
 * the same arguments.
 */
package com.meta.gamedetail.fragment

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.meta.common.base.BaseKtFragment
import com.meta.common.record.ResIdBean
import com.meta.gamedetail.R

/**
 * A detail tab that shows its web page (the comments, and any tab without a screen of its own).
 */
open class GameDetailTabWebFragment : BaseKtFragment() {

    companion object {
        fun newInstance(id: Int, url: String, title: String, resIdBean: ResIdBean?) =
            GameDetailTabWebFragment().withTab(id, url, title, resIdBean)

        /**
         * Replaces any existing arguments bundle, so subclasses put their own extras after calling
         * it. It returns the receiver for chaining.
         */
        internal fun <T : BaseKtFragment> T.withTab(id: Int, url: String, title: String, resIdBean: ResIdBean?) = apply {
            arguments = Bundle().apply {
                putInt("KEY_TAB_ID", id)
                putString("KEY_TAB_URL", url)
                putString("KEY_TAB_NAME", title)
                putSerializable("EXTRA_RES_ID", resIdBean)
            }
        }
    }

    /**
     * This is the tab's name from the arguments, or empty when none was given.
     */
    override fun getPageName(): String = arguments?.getString("KEY_TAB_NAME").orEmpty()

    override fun shouldSkipAnalytics(): Boolean = false

    override fun layoutId(): Int = R.layout.fragment_game_detail_tab_web

    override fun initView(view: View) {
        val webView = view.findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(arguments?.getString("KEY_TAB_URL").orEmpty())
    }

    override fun initData() {}

    override fun lazyLoad() {}
}
