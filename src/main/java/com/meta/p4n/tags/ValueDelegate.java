package com.meta.p4n.tags;

import androidx.annotation.Keep;

/**
 * register uses tag as the map key, so it should be unique.
 */
@Keep
public @interface ValueDelegate {

    String tag();
}
