/*
 * Activity payload holding the access flag and a numeric value.
 */
package com.meta.box.component.ad.internal.bean

data class UserActive(
    var access: Boolean,
    var value: Int
)
