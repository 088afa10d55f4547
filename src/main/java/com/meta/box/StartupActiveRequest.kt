/*
 * A (Long?) -> Unit callback that ignores its argument, including null, and sends an active
 * request tagged "startup" every time it is invoked.
 */
package com.meta.box

import com.meta.dispatch.manager.ActiveDispatchImpl

internal object StartupActiveRequest : Function1<Long?, Unit> {
    override fun invoke(v: Long?) {
        ActiveDispatchImpl.activeRequest("startup")
    }
}
