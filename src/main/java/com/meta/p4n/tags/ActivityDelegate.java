/*
 * Runtime-retained annotation carrying a required ActivityTiming, so reflection can read which
 * activity moment it names.
 */
package com.meta.p4n.tags;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.meta.p4n.tags.enums.delegate.ActivityTiming;

@Keep
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityDelegate {

    ActivityTiming timing();
}
