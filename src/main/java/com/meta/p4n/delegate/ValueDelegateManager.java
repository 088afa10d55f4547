/*
 * Maps string tags to static methods so that code can call a method by tag through reflection
 * instead of through a direct reference. register admits a method only when it has a ValueDelegate
 * annotation and is static, and stores it in the shared concurrent map under the annotation's tag.
 * invoke later looks the tag up and calls the method with no receiver. Problems such as a missing
 * annotation, an unknown tag or a failing call all go through warning0, which prints a stack trace
 * and, when DEBUG is true, also ends the process with exit status -1. Outside debug mode the
 * caller just gets null.
 */
package com.meta.p4n.delegate;

import androidx.annotation.Keep;

import com.meta.p4n.tags.Environment;
import com.meta.p4n.tags.ValueDelegate;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class ValueDelegateManager {

    /**
     * Read by warning0 on every report; it defaults to false, so failures are printed but do not
     * stop the process.
     */
    @Environment(tag = "IS_DEBUG_MODE")
    public static volatile boolean DEBUG;

    /**
     * Written under the register lock but read by invoke without it; the concurrent map keeps
     * those unlocked reads consistent.
     */
    public static final Map<String, Method> map = new ConcurrentHashMap<>();

    /**
     * Returns null in three cases the caller cannot tell apart: the tag is not registered, the
     * call threw, or the method itself returned null. The null receiver works because register
     * only stores static methods. The cast is unchecked, so a result of the wrong type fails with
     * ClassCastException where the caller assigns it, not here.
     */
    public static <T> T invoke(final String tag, final Object[] argList) {
        final Method method = map.get(tag);
        if (method == null) {
            warning(tag + "not found");
            return null;
        }
        try {
            return (T) method.invoke(null, argList);
        } catch (Throwable t) {
            warning(t);
        }
        return null;
    }

    /**
     * Synchronized so the duplicate check and the put run as one step when registrations happen
     * concurrently. The checks run in order: annotation, then static modifier, then duplicate tag.
     */
    public static synchronized void register(final Class<?> clazz, final Method method, final ValueDelegate annotation) {
        final String classMethod = clazz + " " + method;
        if (annotation == null) {
            warning(classMethod + " has no annotation @ValueDelegate");
            return;
        }
        if (!Modifier.isStatic(method.getModifiers())) {
            warning(classMethod);
            return;
        }
        // A duplicate is reported but not rejected. Outside debug mode the put below still runs,
        // so the last registration for a tag wins. In debug mode warning0 exits before the put.
        if (map.containsKey(annotation.tag())) {
            warning(classMethod + " duplicated tag " + annotation.tag());
        }
        map.put(annotation.tag(), method);
    }

    public static void warning(final String reason) {
        warning0(new ValueDelegateException(reason));
    }

    /**
     * In debug mode the trace is printed before System.exit, so the reason reaches the output
     * before the process ends.
     */
    public static void warning0(final ValueDelegateException e) {
        if (DEBUG) {
            e.printStackTrace();
            System.exit(-1);
        } else {
            e.printStackTrace();
        }
    }

    public static void warning(final Throwable t) {
        warning0(new ValueDelegateException(t));
    }

    @Keep
    public static class ValueDelegateException extends RuntimeException {
        private ValueDelegateException(final String message) {
            super(message);
        }

        private ValueDelegateException(final Throwable t) {
            super(t);
        }
    }
}
