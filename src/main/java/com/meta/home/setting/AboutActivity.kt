/*
 * Shows the about screen, reached from the settings screen's about row, with a back arrow and the
 * app's version.
 */
package com.meta.home.setting

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.common.base.BaseKtActivity
import com.meta.config.LibBuildConfig
import com.meta.home.R
import com.meta.widget.TitleBarLayout

/**
 * 关于我们: the app's version and what it is, from the settings screen's about row.
 */
@Route(path = "/setting/about", name = "设置页面-关于我们")
class AboutActivity : BaseKtActivity() {

    override fun layoutId() = R.layout.activity_about

    override fun getActName() = "关于我们"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title bar's back arrow simply finishes this activity.
        findViewById<TitleBarLayout>(R.id.about_titleBarLayout).backClickCallback = { finish() }
        // The version name from LibBuildConfig is the format argument of the home_about_version
        // string.
        findViewById<TextView>(R.id.tv_about_version).text = getString(R.string.home_about_version, LibBuildConfig.META_VERSION_NAME)
    }
}
