package app.common.debughelper.core;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import app.debughelper.DebugHelper;

/**
 * Sends log lines and replies to the debug service through DebugHelper.sendToService. Nothing is
 * sent while the service is not connected.
 */
public class DebugLogger {
    /** A log line, text under "log". */
    private static final int ACTION_LOG = 101;
    /** The app's action prefix, under "prefix", sent once connected. */
    private static final int ACTION_PREFIX = 102;
    /** Asks the service to start this app's log afresh. */
    private static final int ACTION_RESET = 103;
    /** Answers the service's ack request. */
    private static final int ACTION_ACK = 104;

    /**
     * Logs a message that no handler took.
     */
    public static void logMessage(int action, Bundle bundle) {
        log("unhandled action " + action + ": " + bundle);
    }

    public static void logPrefix(String prefix) {
        Bundle b = new Bundle();
        b.putString("prefix", prefix);
        DebugHelper.sendToService(ACTION_PREFIX, b);
    }

    public static void reset() {
        DebugHelper.sendToService(ACTION_RESET, new Bundle());
    }

    /**
     * Logs one key and its value as "key = value".
     */
    public static void logPair(String key, Object value) {
        log(key + " = " + value);
    }

    /**
     * Logs each sp table as "table: {key=value, ...}"; null logs nothing.
     */
    public static void logAllSpValues(HashMap<String, HashMap<String, Object>> maps) {
        if (maps == null) {
            return;
        }
        for (Map.Entry<String, HashMap<String, Object>> entry : maps.entrySet()) {
            log(entry.getKey() + ": " + entry.getValue());
        }
    }

    /**
     * Logs one analytics event as "kind desc data".
     */
    public static void log(String kind, String desc, Map<String, Object> data) {
        log(kind + " " + desc + " " + data);
    }

    /**
     * Logs one line of a debug action; finished marks its last line.
     */
    public static void log(boolean finished, String text) {
        Bundle b = new Bundle();
        b.putString("log", text);
        b.putBoolean("finished", finished);
        DebugHelper.sendToService(ACTION_LOG, b);
    }

    public static void logAck() {
        DebugHelper.sendToService(ACTION_ACK, new Bundle());
    }

    private static void log(String text) {
        Bundle b = new Bundle();
        b.putString("log", text);
        DebugHelper.sendToService(ACTION_LOG, b);
    }
}
