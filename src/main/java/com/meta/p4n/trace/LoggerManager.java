/*
 * Holds the shared constants and process-wide switches that every Logger reads on each call. The
 * Config fields are volatile, so a change made on one thread takes effect for logging on other
 * threads. With the defaults nothing is printed until OPEN is set. After that, output goes to
 * android.util.Log with a caller suffix.
 */
package com.meta.p4n.trace;

import androidx.annotation.Keep;

import com.meta.p4n.tags.Environment;
import com.meta.p4n.trace.interfaces.ILog;
import com.meta.p4n.trace.interfaces.ILogOutput;
import com.meta.p4n.trace.interfaces.Tracer;

@Keep
public class LoggerManager {

    @Keep
    public static class Const {
        public static final String DEFAULT_TAG = "--L--";
        /**
         * Shared no-op Tracer, returned whenever stack tracing is off.
         */
        public static final Tracer EMPTY_TRACER = () -> {
        };
        /**
         * Logger returned by close: every logging method does nothing and returns EMPTY_TRACER,
         * while setTag and close return this same instance.
         */
        public static final ILog CLOSED_LOGGER = new ILog() {
            @Override
            public Tracer a(Object... args) {
                return EMPTY_TRACER;
            }

            @Override
            public Tracer d(Object... args) {
                return EMPTY_TRACER;
            }

            @Override
            public Tracer e(Object... args) {
                return EMPTY_TRACER;
            }

            @Override
            public Tracer i(Object... args) {
                return EMPTY_TRACER;
            }

            // Unlike Logger.t, this does not run the runnable, so its work is skipped entirely on
            // a closed logger.
            @Override
            public Tracer t(String log, Runnable runnable) {
                return EMPTY_TRACER;
            }

            @Override
            public Tracer v(Object... args) {
                return EMPTY_TRACER;
            }

            @Override
            public Tracer w(Object... args) {
                return EMPTY_TRACER;
            }

            @Override
            public ILog close() {
                return this;
            }

            @Override
            public String getTag() {
                // Reports "none" whatever tag was passed to setTag.
                return "none";
            }

            @Override
            public ILog setTag(String tag) {
                return this;
            }
        };
        /**
         * Frames of these classes are skipped when finding the caller; the Thread and VMStack
         * frames come from the getStackTrace call itself.
         */
        public static final String[] SKIP_TRACE_CLASSES = {Logger.class.getName(),
                Thread.class.getName(),
                L.class.getName(),
                "dalvik.system.VMStack"};
    }

    @Keep
    public static class Config {

        /**
         * Defaults to false, so Logger.print writes nothing until this is set to true.
         */
        @Environment(tag = "IS_SEND_LOG")
        public static volatile boolean OPEN;

        public static volatile boolean SHOW_FIRST_STACK = true;

        /**
         * When false, text goes to android.util.Log; when true, it goes to standard output and
         * error with a "[tag] " prefix.
         */
        public static volatile boolean USE_SYSTEM_PRINT;

        public static volatile boolean OPEN_TRACE;

        public static volatile ILogOutput LOG_OUTPUT;

        static {
            // Starts as a no-op rather than null; if it is set to null, print0 skips the hook.
            LOG_OUTPUT = (level, tag, args) -> {
            };
        }
    }
}
