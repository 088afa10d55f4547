/*
 * Defines the analytics Event constants for game-crash tracking. Each constant pairs an event id
 * with a description that names its parameters, such as pkgName and survivaltime. All five are
 * built once at class load and shared by every caller, and the getters return those same objects.
 */
package app.crash.data;

import com.meta.analytics.Event;

public final class CrashEvents {

    public static final CrashEvents INSTANCE = new CrashEvents();

    public static final Event gameCrash =
            new Event("event_game_crash", "游戏闪退,pkgName:游戏包名");

    public static final Event gameCrashNew =
            new Event("event_game_crash_new", "游戏闪退,pkgName:游戏包名,survivaltime:存活时长");

    public static final Event startLaunchCrashed =
            new Event("event_start_launch_crashed", "游戏闪退开始再拉起,pkgName:游戏包名");

    public static final Event launchSuccessCrashed =
            new Event("event_launch_success_crashed", "游戏闪退再拉起成功,pkgName:游戏包名");

    public static final Event gameCrashCrashed =
            new Event("event_game_crash_crashed", "游戏闪退再拉起又闪退,pkgName:游戏包名,survivaltime:存活时长");

    /**
     * The first two getters are final instance methods reached through INSTANCE, while the three
     * below are static, yet all return the same shared objects.
     */
    public final Event getGameCrash() {
        return gameCrash;
    }

    public final Event getGameCrashNew() {
        return gameCrashNew;
    }

    public static Event getStartLaunchCrashedEvent() {
        return startLaunchCrashed;
    }

    public static Event getLaunchSuccessCrashedEvent() {
        return launchSuccessCrashed;
    }

    public static Event getGameCrashCrashedEvent() {
        return gameCrashCrashed;
    }
}
