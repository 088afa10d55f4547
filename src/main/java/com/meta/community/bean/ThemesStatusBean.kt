/*
 * Holds a theme's name, code and game package names, plus mutable activated and selected flags; it
 * implements Serializable, and its ArrayList field is serializable too.
 */
package com.meta.community.bean

import java.io.Serializable
import java.util.ArrayList

data class ThemesStatusBean(
    val themeName: String,
    val themeCode: String,
    val gamePkgName: String? = "",
    val gamePkgNames: ArrayList<String>?,  //对应多个包名
    var isActivated: Boolean, // 是否激活
    var isChecked: Boolean    // 是否选中
) : Serializable
