package com.meta.p4n.tags;

import androidx.annotation.Keep;

import com.meta.p4n.tags.enums.initialize.EnvType;

/**
 * Every member has a default. Fields in these files set only tag.
 */
@Keep
public @interface Environment {

    EnvType env() default EnvType.NONE;

    String tag() default "";

    boolean apk() default false;

    boolean nonNull() default true;
}
