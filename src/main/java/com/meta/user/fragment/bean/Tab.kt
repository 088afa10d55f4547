/*
 * Tab entry with an icon, name and url, plus an optional integer local icon that defaults to null.
 */
package com.meta.user.fragment.bean

data class Tab(val icon:String , var name: String, var url: String, val localIcon: Int?=null)
