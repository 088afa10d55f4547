/*
 * Annotation with three required strings; it has default CLASS retention, so it is absent from
 * runtime reflection.
 */
package com.meta.p4n.tags;

import androidx.annotation.Keep;

@Keep
public @interface ToggleControlKey {

    String desc();

    String defValue();

    String type();
}
