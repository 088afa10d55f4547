/*
 * Fixed Event constants, each made of a kind string and a description, created once at class load;
 * the singleton's getters return these same static objects.
 */
package app.analytics.core.storage;

import com.meta.analytics.Event;

public final class PresetEvents {


    public static final PresetEvents instance =new PresetEvents();

    public static final Event displaySizeEvent = new Event("event_display_size", "显示大小与字体大小是否为默认值");

    public static final Event launchGameSuccessEvent = new Event("event_launch_game_success_new", "拉起游戏成功（新）");

    public static final Event launchFromSchemeEvent = new Event("event_launch_from_scheme", "通过scheme打开app");


    /**
     * Instance getter over a static field, so callers reach the constant through
     * PresetEvents.instance.
     */
    public final Event getLaunchGameSuccessEvent() {
        return launchGameSuccessEvent;
    }


    public final Event getLaunchFromSchemeEvent() {
        return launchFromSchemeEvent;
    }

    public final Event getDisplaySizeEvent() {
        return displaySizeEvent;
    }

}
