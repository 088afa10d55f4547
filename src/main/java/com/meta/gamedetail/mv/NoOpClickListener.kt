/*
 * A shared click listener whose onClick ignores every click.
 */
package com.meta.gamedetail.mv

import android.view.View

object NoOpClickListener : View.OnClickListener {
	override fun onClick(v: View?) {
		/* No op */
	}
}
