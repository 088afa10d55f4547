/*
 * Deletes stale files ending in ".meta.tmp.dl" under the data app directory. startup arms a Timer
 * once per process that calls action 15 seconds later and then every 10 minutes; action deletes
 * each matching file older than EXPIRED. The volatile complete flag with a class lock keeps
 * repeated startup calls from creating more timers.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r;

import androidx.annotation.Keep;

import com.meta.p4n.a3.p4n_c2e_s4w.b2e.file.FileUtil;
import com.meta.p4n.tags.Environment;
import com.meta.p4n.trace.Logger;
import com.meta.p4n.trace.interfaces.ILog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import meta.core.os.VEnvironment;

@Keep
public class Cleanup {
    public static final ILog log = Logger.get("d8r-c5p");
    /**
     * Age limit in milliseconds, one hour (3,600,000) unless changed; volatile so a new value is
     * seen by the timer thread on its next pass.
     */
    @Environment(tag = "GAME_CACHE_EXPIRED")
    public static volatile long EXPIRED = TimeUnit.HOURS.toMillis(1);
    /**
     * Set only after the timer is scheduled, so a call that finds it true can return without
     * taking the lock.
     */
    public static volatile boolean complete;

    public static void action() {

        try {
            // A failure for one file is caught inside the callback so the visit can go on to the
            // next; the outer catch covers errors from the visit itself.
            FileUtil.visit(VEnvironment.getDataAppDirectory(), f -> {
                try {
                    if (!f.getName().endsWith(".meta.tmp.dl")) return;
                    // A file changed 30 minutes ago is 1,800,000 ms old, under the 3,600,000 ms
                    // default, so it is kept.
                    if (System.currentTimeMillis() - f.lastModified() < EXPIRED) return;
                    // Interning the canonical path makes every lock on the same file use one
                    // String object, so any code that synchronizes on that interned path keeps
                    // this delete from running while it holds the lock.
                    synchronized (f.getCanonicalPath().intern()) {
                        log.i("delete expired", f, f.delete());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void startup() {
        // Second check inside the lock stops two threads that both passed the first check from
        // each scheduling a timer.
        if (complete) return;
        synchronized (Cleanup.class) {
            if (complete) return;
            log.i("game cleanup start with", EXPIRED);
            // new Timer() starts a non-daemon thread that repeats until the process ends; delay
            // 15,000 ms, period 600,000 ms.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    action();
                }
            }, TimeUnit.SECONDS.toMillis(15), TimeUnit.MINUTES.toMillis(10));
            complete = true;
        }
    }
}
