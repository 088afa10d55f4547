/*
 * Routes tagged log calls to Android logcat, or to standard output for p, gated by one shared
 * static level and split into pieces no longer than a shared static length. Each level method
 * joins its varargs into one string with joinArgs. It then hands that string to printChunked with
 * a fresh writer bound to the tag and the matching priority. Both settings are static, so calling
 * setLogLevel or setMaxLogLength on any instance changes behaviour for every caller in the
 * process.
 */
package app.log.logcat;

import android.text.TextUtils;
import android.util.Log;

import com.meta.android.sdk.common.log.Logger;

public final class LogcatLogger implements Logger {

    /**
     * Maximum characters per emitted piece; printChunked splits longer messages, and
     * setMaxLogLength changes it process-wide.
     */
    public static int maxLogLength = 1000;

    /**
     * 日志等级，0=禁用所有日志，1=只打印Error日志，以此类推
     */
    public static int logLevel = 0;

    /**
     * Holder idiom: the shared instance is created the first time LoggerHolder is touched, and JVM
     * class initialisation guarantees that happens once.
     */
    public static class LoggerHolder {
        public static final LogcatLogger instance = new LogcatLogger();
    }

    /**
     * Returns null for a null array. Otherwise null elements become "nullptr", throwables become a
     * prefixed full stack trace, and the rest use toString, all joined with "; ". For example
     * ("id", null, 7) gives "id; nullptr; 7".
     */
    public static String joinArgs(Object[] args) {
        if (args == null) {
            return null;
        }
        final int size = args.length;
        String[] values = new String[size];
        for (int i = 0; i < size; i++) {
            Object value = args[i];
            if (value == null) {
                values[i] = "nullptr";
            } else if (value instanceof Throwable) {
                values[i] = "已捕获异常：" + Log.getStackTraceString((Throwable) value);
            } else {
                values[i] = value.toString();
            }
        }
        return TextUtils.join("; ", values);
    }

    /**
     * Null or short messages go out in one write. Longer ones are cut into consecutive slices of
     * maxLogLength characters, with the last slice clamped to the string end. With the default
     * 1000, a 2500-character message is written as 0–1000, 1000–2000 and 2000–2500.
     */
    public static void printChunked(String msg, LogWriter writer) {
        if (msg == null || msg.length() <= maxLogLength) {
            writer.write(msg);
        } else {
            for (int i = 0; i * maxLogLength < msg.length(); i++) {
                int start = i * maxLogLength;
                int end = (i + 1) * maxLogLength;
                end = end > msg.length() ? msg.length() : end;
                writer.write(msg.substring(start, end));
            }
        }
    }

    @Override
    public void d(String tag, Object... args) {
        if (logLevel > 3) {
            printChunked(joinArgs(args), new DebugWriter(tag));
        }
    }

    @Override
    public void e(String tag, Object... args) {
        if (logLevel > 0) {
            printChunked(joinArgs(args), new ErrorWriter(tag));
        }
    }

    @Override
    public void i(String tag, Object... args) {
        if (logLevel > 2) {
            printChunked(joinArgs(args), new InfoWriter(tag));
        }
    }

    @Override
    public void p(String tag, Object... args) {
        // p shares the top threshold with v, but writes to standard output as "[tag]: msg" instead
        // of logcat.
        if (logLevel > 4) {
            printChunked(joinArgs(args), new ConsoleWriter(tag));
        }
    }

    @Override
    public void setLogLevel(int level) {
        logLevel = level;
    }

    @Override
    public void setMaxLogLength(int length) {
        maxLogLength = length;
    }

    @Override
    public void v(String tag, Object... args) {
        if (logLevel > 4) {
            printChunked(joinArgs(args), new VerboseWriter(tag));
        }
    }

    @Override
    public void w(String tag, Object... args) {
        if (logLevel > 1) {
            printChunked(joinArgs(args), new WarnWriter(tag));
        }
    }

    public interface LogWriter {

        void write(String msg);

    }

    private static class VerboseWriter implements LogWriter {

        private final String tag;

        private VerboseWriter(String tag) {
            this.tag = tag;
        }

        @Override
        public void write(String msg) {
            Log.v(tag, msg);
        }

    }

    private static class DebugWriter implements LogWriter {

        private final String tag;

        private DebugWriter(String tag) {
            this.tag = tag;
        }

        @Override
        public void write(String msg) {
            Log.d(tag, msg);
        }

    }

    private static class InfoWriter implements LogWriter {

        private final String tag;

        private InfoWriter(String tag) {
            this.tag = tag;
        }

        @Override
        public void write(String msg) {
            Log.i(tag, msg);
        }

    }

    private static class WarnWriter implements LogWriter {

        private final String tag;

        private WarnWriter(String tag) {
            this.tag = tag;
        }

        @Override
        public void write(String msg) {
            Log.w(tag, msg);
        }

    }

    private static class ErrorWriter implements LogWriter {

        private final String tag;

        private ErrorWriter(String tag) {
            this.tag = tag;
        }

        @Override
        public void write(String msg) {
            Log.e(tag, msg);
        }

    }

    private static class ConsoleWriter implements LogWriter {

        private final String tag;

        private ConsoleWriter(String tag) {
            this.tag = tag;
        }

        @Override
        public void write(String msg) {
            System.out.println(String.format("[%s]: %s", tag, msg));
        }

    }

}
