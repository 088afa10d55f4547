/*
 * Runtime retention lets ValueDelegateManager.register read tag by reflection, and that tag is the
 * key under which invoke finds the method.
 */
package com.meta.p4n.tags;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
@Retention(RetentionPolicy.RUNTIME)
public @interface ValueDelegate {

    String tag();
}
