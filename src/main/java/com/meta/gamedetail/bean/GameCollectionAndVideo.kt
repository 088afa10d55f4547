/*
 * Mutable holder of two flags and a count, all starting at false or zero.
 */
package com.meta.gamedetail.bean

data class GameCollectionAndVideo(var hasVideo:Boolean = false,var hasCollection:Boolean = false,var count:Int = 0)
