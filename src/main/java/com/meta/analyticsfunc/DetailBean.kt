/*
 * Serializable payload holding nullable new-device and new-user flags.
 */
package com.meta.analyticsfunc

import java.io.Serializable

data class DetailBean(
        val newDevice: Int?,
        val newUser: Int?
) : Serializable
