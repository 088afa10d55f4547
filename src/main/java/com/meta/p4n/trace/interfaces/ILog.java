/*
 * A logging contract: most methods take a varargs message and return a Tracer, while others read
 * or replace the tag or close the log.
 */
package com.meta.p4n.trace.interfaces;

import androidx.annotation.Keep;

@Keep
public interface ILog {

    Tracer v(Object... message);

    Tracer d(Object... message);

    Tracer i(Object... message);

    Tracer w(Object... message);

    Tracer e(Object... message);

    Tracer a(Object... message);

    Tracer t(String tag, Runnable runnable);

    ILog close();

    String getTag();

    ILog setTag(String tag);

}
