package com.meta.p4n.tags;

import androidx.annotation.Keep;

import com.meta.p4n.tags.enums.delegate.ApplicationTiming;

/**
 * Holds an ApplicationTiming. ALL matches every timing through isTiming.
 */
@Keep
public @interface ApplicationDelegate {

    ApplicationTiming timing();
}
