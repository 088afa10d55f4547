/*
 * Immutable pair of a url and its config id string.
 */
package com.meta.user.fragment.bean

data class UserActiveUrlBean(
    val url: String,
    val configId:String
)
