/*
 * Turns plugin activity status broadcasts into play-time analytics. Each broadcast goes through
 * handleStatusIntent under a class lock. A "resumed" status starts a one-minute timer whose task
 * uploads each full interval, and any other status stops it, adding the partial span to
 * totalPlayTime, saving that total per package and uploading the remainder. Separately, static
 * fields and the analytics MMKV keys for last status and last time remember the previous package
 * and event time. With them, a resume in a different package, or a 3 s delayed task after a pause,
 * builds a PlayRecord for the previous package and reports it with cached feed parameters. Every
 * broadcast and every report clears pending main-thread callbacks, so a pause followed within 3 s
 * by another event does not send its delayed report.
 */
package com.meta.analyticsfunc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meta.analytics.AnalyticsUtil;
import com.meta.analyticsfunc.AnalyticsDelegate;
import com.meta.analyticsfunc.helper.LaunchAnalyticsHelper;
import com.meta.analyticsfunc.recordtime.PlayRecord;
import com.meta.common.mmkv.MMKVManager;
import com.meta.common.record.ResIdBean;
import com.meta.p4n.trace.L;
import com.tencent.mmkv.MMKV;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.analytics.core.storage.AnalyticsStorage;

/**
 * 提供关于插件Activity的状态通知
 */
public class PluginActivityStatusReceiver extends BroadcastReceiver {
    /**
     * Main-thread handler shared by all receiver instances; it carries the delayed pause report,
     * and its queue is wiped at each broadcast and each report.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Time of the last handled broadcast, read by both report paths as the end of the reported
     * span.
     */
    public static long previousTimeMillis = 0L;

    /**
     * Package and app name of the last broadcast; set to empty after a repeated status or a
     * delayed pause report, which turns off the package-change report on the next resume.
     */
    public static String previousPackageName, previousAppName;

    /**
     * Feed parameters cached across reports; reloaded when empty or when its "gPackageName" entry
     * differs from the reported package.
     */
    public static Map<String, Object> pageParams;

    /**
     * The task currently scheduled on timer; null whenever the timer is stopped, which makes a
     * stale task skip its run.
     */
    public SendPlayTimeTask sendPlayTimeTask;
    /**
     * One minute; both the timer period and the upper bound for uploading a final partial span.
     */
    public long sendIntervalMillis = 60 * 1000;
    public Timer timer;

    public String currentPackageName;

    // 当前这次玩游戏的起始时间
    public long startTime;
    // 当前游戏累计的游戏时长
    public long totalPlayTime;

    /**
     * Any Throwable from handling, including a NullPointerException when the intent has no
     * "status" extra, is printed and swallowed so the broadcast never fails.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        L.d("PluginActivityStatusReceiver.onReceive");
        try {
            handleStatusIntent(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Every interval it uploads one full interval and moves startTime forward, so stopTimer only
     * counts the part since the last tick. Example: stopped 150 s after start, ticks at 60 s and
     * 120 s upload 60000 each, then stopTimer adds 30000 for a total of 150000 and uploads 30000.
     */
    public class SendPlayTimeTask extends TimerTask {
        @Override
        public void run() {
            synchronized (PluginActivityStatusReceiver.this) {
                // A task that was cancelled and replaced, or whose field stopTimer cleared,
                // returns without counting anything.
                if (sendPlayTimeTask != this) {
                    return;
                }
                uploadPlayTime(sendIntervalMillis); /** 定时发送玩游戏的时间 */
                totalPlayTime += sendIntervalMillis;
                startTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Schedules the current task with the interval as both delay and period and stamps startTime;
     * when a timer already exists the call goes to stopTimer instead of rescheduling.
     */
    public final void startTimer() {
        L.d("ABC-TAG---启动定时记录时间任务");
        if (sendPlayTimeTask == null) {
            L.d("mSendGamePlayTimeTask为空");
            sendPlayTimeTask = new SendPlayTimeTask();
        } else {
            L.d("mSendGamePlayTimeTask不为空");
        }
        if (timer == null) {
            L.d("mTimer为空");
            timer = new Timer();
            L.d("启动任务");
            timer.schedule(sendPlayTimeTask, sendIntervalMillis, sendIntervalMillis);
            startTime = System.currentTimeMillis();
        } else {
            L.d("mTimer不为空");
            stopTimer();
        }
    }

    public void startRecording() {
        startTimer();
    }

    public void stopRecording() {
        stopTimer();
    }

    /**
     * Steps run in a fixed order: clear pending callbacks, reset the total on a package switch,
     * start or stop the timer, compare with the stored last status, maybe report the previous
     * package, then record this event as the previous one.
     */
    public final void handleStatusIntent(Intent intent) {
        // Locked on the class because the previous fields and handler are static and shared.
        synchronized (PluginActivityStatusReceiver.class) {
            long currentTimeMillis = System.currentTimeMillis();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            String status = intent.getStringExtra("status");
            String packageName = intent.getStringExtra("packageName");
            String appName = intent.getStringExtra("appName");
            String versionName = intent.getStringExtra("versionName");

            long versionCode = intent.getLongExtra("versionCode", 0);

            String launchId = intent.getStringExtra(ResIdBean.Companion.getExtraKey());
            L.i("abc_json", status, launchId);
            L.d("open other app:receive:", "\n status" + status + "\nappName" + appName + "\npackageName" + packageName + "\n");
            // A package other than the timer's current one restarts the accumulated play time from
            // zero.
            if (!TextUtils.equals(packageName, currentPackageName)) {
                totalPlayTime = 0;
            }
            currentPackageName = packageName;

            // 初始化currentPackageName的值，保证多个游戏切换，不会统计到了其他游戏的时间
            if (status.equals("resumed")) {
                startRecording();
                //上报游戏启动结束
                LaunchAnalyticsHelper.INSTANCE.launchEnd(packageName, launchId);
            } else {
                stopRecording();
            }
            L.d("时长： status："
                    + status
                    + "   mPreviewPackageName:"
                    + previousPackageName
                    + "   previewCurrentTimeMillis:"
                    + previousTimeMillis
            );
            MMKV analyticsMMKV = MMKVManager.getAnalyticsMMKV();
            String lastStatus = analyticsMMKV.getString("key_play_time_last_status", "");
            // A repeated status, such as two resumes in a row, clears the previous package, so no
            // package-change report is built and a resume stores the current time as the new span
            // start.
            if (status.equals(lastStatus)) {
                previousPackageName = "";
            }

            analyticsMMKV.putString("key_play_time_last_status", status);

            // Reports the previous package only when a resume arrives in a different package after
            // a different status. Example: A resumed at 1000 stores last time 1000; A paused at
            // 4000; B resumed at 5000 cancels the pause report, reports A with 4000 - 1000 = 3000,
            // then stores 5000.
            if (!TextUtils.isEmpty(previousPackageName)
                    && !packageName.equals(previousPackageName)) {
                L.d("包有变化了:" + status);
                if (status.equals("resumed")) {
                    long recordLastTime = analyticsMMKV.getLong("key_play_time_last_time", 0L);
                    // If the stored time equals the previous event time, the span end moves to
                    // now.
                    if (previousTimeMillis == recordLastTime) previousTimeMillis = currentTimeMillis;

                    // With no stored time yet, the current time is stored first so the reread
                    // below finds it.
                    if (recordLastTime == 0)
                        analyticsMMKV.putLong("key_play_time_last_time", currentTimeMillis);

                    recordLastTime = analyticsMMKV.getLong("key_play_time_last_time", previousTimeMillis);

                    // The record pairs the previous package and app name with the version fields
                    // of the incoming intent; its duration is previous event time minus stored
                    // last time.
                    PlayRecord playRecord = new PlayRecord(previousPackageName, previousAppName, versionName, versionCode, previousTimeMillis - recordLastTime);
                    reportPlayRecord(playRecord, launchId);
                    analyticsMMKV.putLong("key_play_time_last_time", currentTimeMillis);
                }
            }
            // Starts a new span when no previous package is pending, for example on the first
            // resume or after a repeated status.
            if (TextUtils.isEmpty(previousPackageName) && status.equals("resumed"))
                analyticsMMKV.putLong("key_play_time_last_time", currentTimeMillis);

            // This event becomes the previous one for the next broadcast and for the delayed pause
            // report.
            previousAppName = appName;
            previousPackageName = packageName;
            previousTimeMillis = currentTimeMillis;

            // 暂停事件延迟上传时长解决切换问题
            if (status.equals("paused")) {
                // After 3 s, report the span up to this pause. The previous fields are read when it
                // runs; versionName, versionCode and launchId come from the paused intent.
                // Clearing previousPackageName makes the next resume skip the package-change
                // report.
                handler.postDelayed(() -> {
                    // Same span rule as the resume path; since the pause set previousTimeMillis to
                    // its own time, the duration is pause time minus stored last time, and the
                    // stored time is left unchanged.
                    long recordLastTime = MMKVManager.getAnalyticsMMKV().getLong("key_play_time_last_time", 0L);

                    if (previousTimeMillis == recordLastTime)
                        previousTimeMillis = currentTimeMillis;

                    recordLastTime = MMKVManager.getAnalyticsMMKV().getLong("key_play_time_last_time", previousTimeMillis);
                    PlayRecord playRecord = new PlayRecord(previousPackageName, previousAppName, versionName, versionCode, previousTimeMillis - recordLastTime);

                    reportPlayRecord(playRecord, launchId);
                    previousPackageName = "";
                }, 3000);
            }

        }
    }

    /**
     * Sends a duration in milliseconds for currentPackageName, so it counts toward whichever
     * package the last broadcast named.
     */
    public final void uploadPlayTime(long time) {
        AnalyticsUtil.INSTANCE.recordPlayTime(currentPackageName, time);
        L.d("ABC-TAG---发送到服务器玩游戏的时间：" + time);
    }

    /**
     * Locks the instance, the same lock the timer task takes. Returns early without a timer, so a
     * second stop adds nothing; otherwise cancels both, adds the span since startTime to
     * totalPlayTime, saves the total under a per-package key and uploads the span only if positive
     * and at most one interval.
     */
    public final synchronized void stopTimer() {
        L.d("ABC-TAG---取消定时记录时间任务");
        if (timer == null) {
            return;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (sendPlayTimeTask != null) {
            sendPlayTimeTask.cancel();
            sendPlayTimeTask = null;
        }
        // 算出这一次游戏的时长
        long lastPlayTime = System.currentTimeMillis() - startTime;
        totalPlayTime += lastPlayTime;
        MMKVManager.getLibraMMKV().putLong("key_current_once_play_time_" + currentPackageName, totalPlayTime);
        // 如果下次的玩得游戏时长小于等于本次记录的时间间隔，则把游戏时长上传
        if (lastPlayTime > 0 && lastPlayTime <= sendIntervalMillis) {
            uploadPlayTime(lastPlayTime);
        }
    }

    /**
     * Static so the delayed pause task can call it; clears all pending handler callbacks, sets
     * previousTimeMillis to now when unset, refreshes the cached feed parameters for the record's
     * package and reports the record with that package's click count.
     */
    public static void reportPlayRecord(final PlayRecord playRecord, String launchId) {
        final String packageName = playRecord.getPackageName();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (previousTimeMillis <= 0)
            previousTimeMillis = System.currentTimeMillis();

        if (pageParams == null || pageParams.isEmpty()) {
            pageParams = AnalyticsStorage.loadFeedParams(packageName);
        } else {
            Object previousGPackageName = pageParams.get("gPackageName");
            // A missing or non-String entry also forces a reload.
            if (!(previousGPackageName instanceof String) || !previousGPackageName.equals(packageName)) {
                pageParams = AnalyticsStorage.loadFeedParams(packageName);
            }
        }
        AnalyticsUtil.INSTANCE.reportLaunch(playRecord.toMap(), "游戏页面", 1, pageParams, launchId, AnalyticsDelegate.INSTANCE.getClickCount(packageName));
        L.d(playRecord.toString());
    }
}
