/*
 * Serializable data holder carrying a single integer tab position.
 */
package com.meta.common.event

import java.io.Serializable

data class MainTabChange(
    val position: Int
) : Serializable
