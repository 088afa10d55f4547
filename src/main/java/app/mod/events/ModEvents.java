/*
 * Declares the analytics events reported around mod loading, covering bundled, local and network
 * mods, manager setup and inner errors, plus the in-game float ball. Each event is a static Event
 * built from an id and a description. Callers go through the shared instance's getters, which
 * return those static fields. The float-ball events and startFindMod are private and have no
 * getter here, so only this class can reach them.
 */
package app.mod.events;

import com.meta.analytics.Event;

/**
 * MOD相关打点数据
 */
public final class ModEvents {
    public final static ModEvents instance = new ModEvents();

    /**
     * Marks the start of mod loading, before any source (bundled, local or network) is tried.
     */
    public final static Event initLoadMod = new Event("event_init_load_mod", "初始化准备加载Mod");

    /**
     * loadAssetsModSuccess and loadLocalModSuccess have the same description text but different
     * ids, so reports keep them apart. The two failure events work the same way.
     */
    public final static Event loadAssetsModSuccess = new Event("event_load_assets_mod_success", "加载自带的Mod成功");

    public final static Event loadAssetsModFailed = new Event("event_load_assets_mod_failed", "加载自带的Mod失败");

    public final static Event loadNetMod = new Event("event_load_net_mod", "准备加载网络Mod");

    public final static Event loadNetModSuccess = new Event("event_load_net_mod_success", "加载网络Mod成功");

    public final static Event loadNetModFailed = new Event("event_load_net_mod_failed", "加载网络Mod失败");

    /**
     * The parse events follow a network mod load and record whether its content could be parsed.
     */
    public final static Event loadNetModParseSuccess = new Event("event_load_net_mod_parse_success", "加载网络Mod，解析成功");

    public final static Event loadNetModParseFailed = new Event("event_load_net_mod_parse_failed", "加载网络Mod，解析失败");

    public final static Event initModManager = new Event("event_init_mod_manager", "初始化ModManager");

    public final static Event initModsSuccess = new Event("event_init_mods_success", "加载Mod成功");

    /**
     * Per its description, this failure means no mod was found at all, as opposed to a mod that
     * failed while loading.
     */
    public final static Event initModsFailed = new Event("event_init_mods_failed", "加载Mod失败(没有找到Mod)");

    /**
     * A catch-all for errors raised inside a mod once it is running.
     */
    public final static Event modInnerError = new Event("event_mod_inner_error", "Mod出现错误");

    public final static Event loadLocalModSuccess = new Event("event_load_local_mod_success", "加载自带的Mod成功");

    public final static Event loadLocalModFailed = new Event("event_load_local_mod_failed", "加载自带的Mod失败");

    private final static Event startFindMod = new Event("event_start_find_mod", "开始查找Mod");

    /**
     * Reports are filed under the id event_had_mod, which differs from the field name.
     */
    public final static Event hasLatestMod = new Event("event_had_mod", "已经有最新的mod");

    /**
     * The float-ball events record the quick-exit guide being shown and clicked, the ball being
     * dragged, and the show and click for each of its idle, logo (active) and exit states.
     */
    private final static Event modFloatBallGuide = new Event("float_ball_guide_show", "游戏内-悬浮球快退引导的显示");
    private final static Event modFloatBallGuide_click = new Event("float_ball_guide_click", "游戏内-悬浮球快退引导的点击");

    private final static Event modFloatBallMove = new Event("float_ball_move", "游戏内-悬浮球拖动");

    private final static Event modFloatBall_idle_show = new Event("float_ball_state_idle_show", "游戏内-悬浮球快隐藏状态显示");

    private final static Event modFloatBall_idle_clicked = new Event("float_ball_state_idle_click", "游戏内-悬浮球隐藏状态点击");

    private final static Event modFloatBall_active_show = new Event("float_ball_state_active_show", "游戏内-悬浮球logo状态显示");

    private final static Event modFloatBall_active_clicked = new Event("float_ball_state_active_click", "游戏内-悬浮球logo状态点击");

    private final static Event modFloatBall_exit_show = new Event("float_ball_state_exit_show", "游戏内-悬浮球退出状态显示");

    private final static Event modFloatBall_exit_clicked = new Event("float_ball_state_exit_click", "游戏内-悬浮球退出状态点击");


    /**
     * Getters read static fields through this, so every instance returns the same Event objects.
     */
    public final Event getLoadNetMod() {
        return this.loadNetMod;
    }

    public final Event getInitModManager() {
        return this.initModManager;
    }

    public final Event getInitModsSuccess() {
        return this.initModsSuccess;
    }

    public final Event getInitModsFailed() {
        return this.initModsFailed;
    }

    public final Event getLoadNetModParseSuccess() {
        return this.loadNetModParseSuccess;
    }

    public final Event getInitLoadMod() {
        return this.initLoadMod;
    }

    public final Event getHasLatestMod() {
        return this.hasLatestMod;
    }


    public final Event getLoadNetModParseFailed() {
        return this.loadNetModParseFailed;
    }

    public final Event getLoadLocalModSuccess() {
        return this.loadLocalModSuccess;
    }

    public final Event getLoadLocalModFailed() {
        return this.loadLocalModFailed;
    }

    public final Event getLoadAssetsModSuccess() {
        return this.loadAssetsModSuccess;
    }

    public final Event getLoadNetModFailed() {
        return this.loadNetModFailed;
    }

    public final Event getLoadAssetsModFailed() {
        return this.loadAssetsModFailed;
    }

    public final Event getModInnerError() {
        return this.modInnerError;
    }

    public final Event getLoadNetModSuccess() {
        return this.loadNetModSuccess;
    }

}
