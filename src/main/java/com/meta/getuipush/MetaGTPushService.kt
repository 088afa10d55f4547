/*
 * Subclass of the Getui SDK's PushService that adds no behavior of its own.
 */
package com.meta.getuipush

import com.igexin.sdk.PushService

class MetaGTPushService : PushService()
