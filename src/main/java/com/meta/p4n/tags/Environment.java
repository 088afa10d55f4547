/*
 * Runtime-retained annotation placed on fields such as the DEBUG and OPEN flags. Every element has
 * a default, so writing only tag, as those fields do, is valid.
 */
package com.meta.p4n.tags;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.meta.p4n.tags.enums.initialize.EnvType;

@Keep
@Retention(RetentionPolicy.RUNTIME)
public @interface Environment {

    EnvType env() default EnvType.NONE;

    String tag() default "";

    boolean apk() default false;

    boolean nonNull() default true;
}
