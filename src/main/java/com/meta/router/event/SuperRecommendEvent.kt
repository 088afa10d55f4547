/*
 * Immutable event payload holding an optional game id; as a data class it compares by value.
 */
package com.meta.router.event

data class SuperRecommendEvent(
    val gameId: Long?
)
