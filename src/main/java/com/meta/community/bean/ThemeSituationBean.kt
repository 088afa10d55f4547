/*
 * Holds one theme code string paired with its integer status value.
 */
package com.meta.community.bean

data class ThemeSituationBean(val themeCode: String, val status: Int)
