package com.meta.p4n.trace;

import androidx.annotation.Keep;

import com.meta.p4n.trace.interfaces.Tracer;

/**
 * Static shortcuts to one shared Logger. The level numbers follow android.util.Log, from 2 for
 * verbose to 7 for assert.
 */
@Keep
public class L {

    /**
     * Public and mutable, so replacing it redirects every L call.
     */
    public static Logger log = new Logger();

    public static Tracer a(final Object... args) {
        return log.print(7, args);
    }

    public static Tracer d(final Object... args) {
        return log.print(3, args);
    }

    public static Tracer e(final Object... args) {
        return log.print(6, args);
    }

    public static Tracer i(final Object... args) {
        return log.print(4, args);
    }

    public static Tracer v(final Object... args) {
        return log.print(2, args);
    }

    public static Tracer w(final Object... args) {
        return log.print(5, args);
    }
}
