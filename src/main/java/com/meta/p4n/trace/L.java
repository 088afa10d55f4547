/*
 * Static shortcut over one shared Logger that uses the default tag. Each method picks an
 * android.util.Log level and returns the Tracer from Logger.print. Because L is in the skip list,
 * its frames never appear as the caller in stack suffixes.
 */
package com.meta.p4n.trace;

import android.util.Log;

import androidx.annotation.Keep;

import com.meta.p4n.trace.interfaces.Tracer;

@Keep
public class L {

    /**
     * Public and not final, so assigning another Logger redirects every L call.
     */
    public static Logger log = new Logger();

    public static Tracer a(final Object... args) {
        return log.print(Log.ASSERT, args);
    }

    public static Tracer d(final Object... args) {
        return log.print(Log.DEBUG, args);
    }

    public static Tracer e(final Object... args) {
        return log.print(Log.ERROR, args);
    }

    public static Tracer i(final Object... args) {
        return log.print(Log.INFO, args);
    }

    public static Tracer v(final Object... args) {
        return log.print(Log.VERBOSE, args);
    }

    public static Tracer w(final Object... args) {
        return log.print(Log.WARN, args);
    }
}
