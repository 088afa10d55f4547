/*
 * Wraps the list of toggle entries held in the tck field.
 */
package com.meta.analytics.libra

data class ToggleBeanList(val tck:List<ToggleBean>)
