/*
 * Cross-process contract bound to provider H, whose binding names HostSendAnalyticsImpl as the
 * implementation class.
 */
package com.meta.analytics.ipc

import com.meta.ipc.annotation.ProviderBinding
import com.meta.ipc.annotation.ProviderUri

/**
 * 用于在子空间发起上报时调用宿主进程的上报方法进行统一上报
 */
@ProviderBinding(
    provider = ProviderUri.H,
    implClazz = HostSendAnalyticsImpl::class
)
interface IHostSendAnalytics {
    public fun send(kind: String, desc: String,params: HashMap<String, Any>): Boolean
}
