/*
 * Runtime-retained annotation describing a setup step: its phase, priority, process, build
 * variant, and whether it is async or a hotfix. If every element is left out, the step gets
 * APP_ON_CREATE, priority 1000, process A, all variants, synchronous and not hotfix.
 */
package com.meta.p4n.tags;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.meta.p4n.tags.enums.initialize.PhaseType;
import com.meta.p4n.tags.enums.initialize.ProcessType;
import com.meta.p4n.tags.enums.initialize.VariantType;

@Keep
@Retention(RetentionPolicy.RUNTIME)
public @interface Initialize {

    PhaseType phaseType() default PhaseType.APP_ON_CREATE;

    int priority() default 1000;

    ProcessType process() default ProcessType.A;

    VariantType variant() default VariantType.ALL;

    boolean async() default false;

    boolean hotfix() default false;
}
