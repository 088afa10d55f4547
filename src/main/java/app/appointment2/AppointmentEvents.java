/*
 * Holds three shared analytics Event constants for the appointment dialog, each built from an
 * event key and a description, and exposes them both as static fields and through getters on a
 * singleton instance.
 */
package app.appointment2;

import com.meta.analytics.Event;

public final class AppointmentEvents {

    public static final AppointmentEvents INSTANCE = new AppointmentEvents();

    /**
     * 预约弹窗显示埋点
     */
    public final Event getShowEvent() {
        // Returns the shared static object, not a copy.
        return showEvent;
    }

    /**
     * 预约弹窗关闭按钮埋点
     */
    public final Event getCloseClickEvent() {
        return closeClickEvent;
    }

    /**
     * 预约弹窗大按钮点击埋点
     */
    public final Event getAllClickEvent() {
        return allClickEvent;
    }

    public static final Event showEvent = new Event("event_appointment_dialog_show", "预约弹窗显示埋点");
    public static final Event closeClickEvent = new Event("event_appointment_dialog_on_close_click", "关闭按钮点击消失");
    public static final Event allClickEvent = new Event("event_appointment_dialog_on_all_click", "预约弹窗大按钮点击");

}
