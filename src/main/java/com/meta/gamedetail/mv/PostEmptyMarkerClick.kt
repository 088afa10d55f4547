/*
 * Posts a new EmptyMarker to the default EventBus on each invocation, ignoring the view.
 */
package com.meta.gamedetail.mv

import android.view.View
import org.greenrobot.eventbus.EventBus
import app.model.EmptyMarker

object PostEmptyMarkerClick : (View) -> Unit {
	override fun invoke(view: View) {
		EventBus.getDefault().post(EmptyMarker())
	}
}
