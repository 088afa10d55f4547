/*
 * Marker annotation with no elements. Without Retention it defaults to CLASS retention, so
 * reflection cannot see it at runtime.
 */
package com.meta.p4n.tags;

import androidx.annotation.Keep;

@Keep
public @interface BroadcastIntentDelegate {
}
