/*
 * Thin varargs front over ValueDelegateManager.invoke; when its own DEBUG flag is set, it logs
 * each result together with its tag before returning it.
 */
package com.meta.p4n.delegate;

import androidx.annotation.Keep;

import com.meta.p4n.tags.Environment;
import com.meta.p4n.trace.Logger;
import com.meta.p4n.trace.interfaces.ILog;

@Keep
public class ValueGet {

    public static final ILog log = Logger.get("v3e-g1t");

    @Environment(tag = "IS_DEBUG_MODE")
    public static volatile boolean DEBUG;

    /**
     * A call with no trailing arguments passes an empty array, which matches a static method with
     * no parameters.
     */
    public static <T> T invoke(final String tag, final Object... argList) {
        final Object obj = ValueDelegateManager.invoke(tag, argList);
        if (DEBUG) {
            log.i("get result", obj, "for", tag);
        }
        return (T) obj;
    }
}
