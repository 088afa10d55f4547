/*
 * Sends the AccountEvents click event through Analytics on every click of any view it is attached
 * to.
 */
package com.meta.box.login

import android.view.View
import app.melvozo.event.AccountEvents
import com.meta.analytics.Analytics

object PhoneLoginFragmentClickListener : View.OnClickListener{
    override fun onClick(v: View?) {
        Analytics.kind(AccountEvents.instance.getClickDialogGoBind()).send()
    }

}
