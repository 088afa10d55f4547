/*
 * Keeps one process-wide TrackingSink in a static field; whatever is set last is what getListener
 * returns.
 */
package com.meta.android.jerry;

import game.feedback.tracking.TrackingSink;

public class JerryStatsHolder {

    public static TrackingSink listener;

    public static TrackingSink getListener() {
        return listener;
    }

    public static void setListener(TrackingSink listener) {
        JerryStatsHolder.listener = listener;
    }
}
