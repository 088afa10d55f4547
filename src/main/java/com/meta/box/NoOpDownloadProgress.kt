/*
 * A (Boolean) -> Unit callback that ignores its argument and does nothing.
 */
package com.meta.box

internal object NoOpDownloadProgress : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {

    }
}
