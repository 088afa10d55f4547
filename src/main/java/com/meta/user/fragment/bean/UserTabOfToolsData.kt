/*
 * Named group of Tab entries with an integer sort value.
 */
package com.meta.user.fragment.bean

import java.util.ArrayList

data class UserTabOfToolsData(val tabList: ArrayList<Tab>, val tabName: String,val tabSort: Int)
