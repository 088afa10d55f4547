/*
 * Build variants; each constant decides through isActive whether it applies for a given debug
 * flag.
 */
package com.meta.p4n.tags.enums.initialize;

import androidx.annotation.Keep;

@Keep
public enum VariantType {

    DEBUG {
        @Override
        public boolean isActive(final boolean isDebug) {
            return isDebug;
        }
    },
    RELEASE {
        @Override
        public boolean isActive(final boolean isDebug) {
            return !isDebug;
        }
    },
    ALL {
        @Override
        public boolean isActive(final boolean isDebug) {
            return true;
        }
    },
    ;

    /**
     * Each constant overrides this method. With isDebug true, DEBUG and ALL are active and RELEASE
     * is not; with isDebug false, RELEASE and ALL are active.
     */
    public abstract boolean isActive(final boolean isDebug);
}
