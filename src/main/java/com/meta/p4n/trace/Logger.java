/*
 * Formats a call's arguments into one space-separated line and writes it either to standard output
 * and error or to android.util.Log, splitting long text into pieces. The static
 * LoggerManager.Config switches decide, on each call, whether anything is written, the prefix, the
 * caller suffix, the extra output hook and stack capture. Each level method goes through print,
 * which checks OPEN. print0 then builds the text with toString and hands it to print00 for
 * splitting. Finally print returns a Tracer from getTracer.
 */
package com.meta.p4n.trace;

import android.util.Log;

import androidx.annotation.Keep;

import com.meta.p4n.trace.interfaces.ILog;
import com.meta.p4n.trace.interfaces.ILogOutput;
import com.meta.p4n.trace.interfaces.Tracer;

@Keep
public class Logger implements ILog {

    /**
     * Text of this length or more is printed in pieces of at most this many characters.
     */
    public static final int STRING_SPLIT_SIZE = 4000;

    public String tag = LoggerManager.Const.DEFAULT_TAG;
    /**
     * Derived from tag once, at construction. setTag rebuilds both fields, so change the tag
     * through setTag, or the prefix keeps the old name.
     */
    public String tagFull = "[" + tag + "] ";

    public static ILog get(final String tag) {
        return new Logger().setTag(tag);
    }

    /**
     * The stack is captured now, at the logging call, so running the Tracer later still shows
     * where the log came from. The returned lambda drops only the leading run of frames whose
     * class is in SKIP_TRACE_CLASSES. It then prints every remaining frame to stderr, one per
     * tab-indented line.
     */
    private Tracer getTracer() {
        if (LoggerManager.Config.OPEN_TRACE) {
            final StackTraceElement[] e = Thread.currentThread().getStackTrace();
            return () -> {
                final StringBuilder sb = new StringBuilder(512);
                boolean obj = false;
                for (StackTraceElement ej : e) {
                    if (!obj) {
                        if (isNeedSkip(ej)) continue;
                        else obj = true;
                    }
                    sb.append('\t').append(ej).append('\n');
                }
                System.err.println(sb);
            };
        }
        return LoggerManager.Const.EMPTY_TRACER;
    }

    /**
     * Matches whole class names exactly, so nested or anonymous classes of the listed classes are
     * not skipped.
     */
    public static boolean isNeedSkip(final StackTraceElement ej) {
        final String className = ej.getClassName();
        for (String eIsS : LoggerManager.Const.SKIP_TRACE_CLASSES) {
            if (eIsS.equals(className)) {
                return true;
            }
        }
        return false;
    }

    private void print0(final int level, final Object[] args) {
        // The "[tag] " prefix is only needed for system printing, because Log.println receives the
        // tag as its own argument.
        final StringBuilder sb = toString(LoggerManager.Config.USE_SYSTEM_PRINT ? tagFull : "", args);
        // Null means there were no arguments, so neither the hook nor any sink sees the call.
        if (sb == null) {
            return;
        }
        final ILogOutput output = LoggerManager.Config.LOG_OUTPUT;
        // The hook receives the raw arguments and the tag, not the formatted text or the stack
        // suffix.
        if (output != null) output.println(level, tag, args);
        if (LoggerManager.Config.USE_SYSTEM_PRINT) {
            // Warn (Log.WARN) and above goes to stderr.
            if (level >= Log.WARN) {
                print00(sb, System.err::println);
            } else {
                print00(sb, System.out::println);
            }
        } else {
            // Log.println takes the level directly; the lambda captures level and tag for every
            // piece.
            print00(sb, s -> Log.println(level, tag, s));
        }
    }

    /**
     * For 9000 characters the loop prints 0–3999, 4000–7999 and 8000–8999. Text of exactly 4000
     * characters takes the loop path and still prints as one piece.
     */
    private void print00(final StringBuilder sb, final PrintImpl p) {
        final int size = sb.length();
        if (size < STRING_SPLIT_SIZE) {
            p.print(sb.toString());
        } else {
            int i = 0;
            for (; i < size; i += STRING_SPLIT_SIZE) {
                p.print(sb.substring(i, Math.min(i + STRING_SPLIT_SIZE, size)));
            }
        }
    }

    /**
     * Each argument goes through StringBuilder.append(Object), so ("a", null, 3) with an empty
     * prefix becomes "a null 3". A space is added before an argument only once the builder already
     * holds text.
     */
    private StringBuilder toString(final String tag, final Object[] args) {
        if (args == null || args.length == 0) {
            return null;
        }
        final StringBuilder sb = new StringBuilder(128);
        sb.append(tag);
        for (Object o : args) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(o);
        }
        if (LoggerManager.Config.SHOW_FIRST_STACK) {
            final StackTraceElement[] ss = Thread.currentThread().getStackTrace();
            for (StackTraceElement ej : ss) {
                if (!isNeedSkip(ej)) {
                    final String className = ej.getClassName();
                    final String name = className.substring(className.lastIndexOf('.') + 1);
                    final String fileName = ej.getFileName();
                    sb.append(" >>>> ").append("[C]").append(name).append("[M]").append(ej.getMethodName())
                            .append('(').append(fileName == null ? "???" : fileName).append(':').append(ej.getLineNumber()).append(')');
                    break;
                }
            }
        }
        return sb;
    }

    @Override
    public Tracer a(Object... args) {
        return print(Log.ASSERT, args);
    }

    /**
     * This instance keeps working; the caller gets the shared logger that ignores everything.
     */
    @Override
    public ILog close() {
        return LoggerManager.Const.CLOSED_LOGGER;
    }

    @Override
    public Tracer d(Object... args) {
        return print(Log.DEBUG, args);
    }

    @Override
    public Tracer e(Object... args) {
        return print(Log.ERROR, args);
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public Tracer i(Object... args) {
        return print(Log.INFO, args);
    }

    /**
     * The Tracer is built even when OPEN is false, so with OPEN_TRACE set a trace can be printed
     * for a call that logged nothing.
     */
    public Tracer print(final int level, final Object[] args) {
        if (LoggerManager.Config.OPEN) {
            print0(level, args);
        }
        return getTracer();
    }

    @Override
    public ILog setTag(String tag) {
        this.tag = tag;
        tagFull = "[" + tag + "] ";
        return this;
    }

    /**
     * The "complete" line is in finally, so it is logged even when the runnable throws; the
     * exception then propagates and no Tracer is returned. The time is wall-clock milliseconds
     * between the two lines. On success the returned Tracer is the one from the "begin" line.
     */
    @Override
    public Tracer t(String log, Runnable runnable) {
        final long l = System.currentTimeMillis();
        final Tracer tracer;
        try {
            tracer = i(log, "begin");
            runnable.run();
        } finally {
            i(log, "complete with", System.currentTimeMillis() - l, "ms");
        }
        return tracer;
    }

    @Override
    public Tracer v(Object... args) {
        return print(Log.VERBOSE, args);
    }

    @Override
    public Tracer w(Object... args) {
        return print(Log.WARN, args);
    }

    /**
     * Receives one piece from print00 at a time.
     */
    @Keep
    public interface PrintImpl {
        void print(String sb);
    }
}
