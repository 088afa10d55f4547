/*
 * Ignores the game id and sends an active request tagged "gameDetail".
 */
package com.meta.gamedetail.mv

import com.meta.dispatch.manager.ActiveDispatchImpl

object ActiveRequestCallback : (Long?) -> Unit {
	override fun invoke(gameId: Long?) {
		ActiveDispatchImpl.activeRequest("gameDetail")
	}
}
