/*
 * Wraps a list of ThemeSituationBean entries as a BaseBean subclass with data-class equality.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

data class ThemeListBean(val data: List<ThemeSituationBean>): BaseBean()
