/*
 * Wraps the feedRecommendAdapter property of one FollowFeedFragment as a Kotlin property
 * reference: get and set read and write the field through the receiver, and getName, getOwner and
 * getSignature describe that property for reflection.
 */
package com.meta.feed.fragment

import com.meta.feed.adapter.FeedRecommendAdapter
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class FeedRecommendAdapterReference(receiver: FollowFeedFragment) :
    MutablePropertyReference0(
        receiver
    ) {
    override fun get(): Any? {
        return (receiver as FollowFeedFragment).feedRecommendAdapter
    }

    override fun getName(): String {
        return "feedRecommendAdapter"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(
            FollowFeedFragment::class.java
        )
    }

    override fun getSignature(): String {
        return "getFeedRecommendAdapter()Lcom/meta/feed/adapter/FeedRecommendAdapter;"
    }

    /**
     * A null value or any non-FeedRecommendAdapter value makes the cast throw before the field is
     * written.
     */
    override fun set(value: Any?) {
        (receiver as FollowFeedFragment).feedRecommendAdapter =
            (value as FeedRecommendAdapter)
    }
}
