/*
 * Declares the lifecycle callback that ProviderBinding ties to HostNPSImpl under ProviderUri.H.
 */
package com.meta.nps.ipc

import com.meta.ipc.annotation.ProviderUri
import com.meta.ipc.annotation.ProviderBinding

@ProviderBinding(
    provider = ProviderUri.H,
    implClazz = HostNPSImpl::class
)
interface IHostNPS {
  fun onGameActivityLifeChange(newLife: String)
}
