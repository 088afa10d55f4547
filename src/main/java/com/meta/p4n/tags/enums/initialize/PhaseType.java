/*
 * Three startup phases for Initialize's phaseType, which defaults to APP_ON_CREATE.
 */
package com.meta.p4n.tags.enums.initialize;

import androidx.annotation.Keep;

@Keep
public enum PhaseType {

    APP_ON_ATTACH_BASE_CONTEXT_EARLY,
    APP_ON_ATTACH_BASE_CONTEXT_LATE,
    APP_ON_CREATE,
}
