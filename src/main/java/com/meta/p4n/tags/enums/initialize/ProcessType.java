/*
 * Five constants for Initialize's process element, which defaults to A.
 */
package com.meta.p4n.tags.enums.initialize;

import androidx.annotation.Keep;

@Keep
public enum ProcessType {

    H,
    X,
    P,
    O,
    A,
    ;
}
