package com.meta.gamedetail.mv

import com.meta.dispatch.manager.ActiveDispatchImpl

object GameDetailActivityLegacyOnCreate1 : (Long?) -> Unit {
    /**
     * The Long argument is ignored, so every call sends the "gameDetail" active request.
     */
    override fun invoke(l: Long?) {
        ActiveDispatchImpl.activeRequest("gameDetail")
    }

}
