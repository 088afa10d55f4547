package com.meta.p4n.tags;

import androidx.annotation.Keep;

import com.meta.p4n.tags.enums.delegate.ActivityTiming;

/**
 * Holds an ActivityTiming. ALL matches every timing through isTiming.
 */
@Keep
public @interface ActivityDelegate {

    ActivityTiming timing();
}
