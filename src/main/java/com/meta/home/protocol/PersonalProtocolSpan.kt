/*
 * A clickable text span that opens LibBuildConfig.PERSONAL_PROTOCOL in a web activity through the
 * IWebModule router, using the tapped view's context.
 */
package com.meta.home.protocol

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.meta.config.LibBuildConfig
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.func.web.IWebModule

class PersonalProtocolSpan : ClickableSpan() {
    override fun onClick(widget: View) {
        ModulesMgr.get(IWebModule::class.java).gotoWebActivity(widget.context, LibBuildConfig.PERSONAL_PROTOCOL, null, null)
    }

    /**
     * super is not called, so ClickableSpan's default link color and underline are not applied;
     * only these fixed colors are set.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#FF5000")
        ds.bgColor = Color.parseColor("#FFFFFF")
    }

}
