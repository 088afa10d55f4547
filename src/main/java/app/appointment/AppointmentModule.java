/*
 * Routed module entry at "/appointment/module" that implements IAppointmentModule: the lifecycle
 * hooks init, onCreate and onDestroy run the interface's DefaultImpls, while dialog setup, the
 * appointment-game check and removal of a downloaded game are forwarded to the AppointmentHelper
 * singleton.
 */
package app.appointment;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meta.appointment.dialoghelper.AppointmentHelper;
import com.meta.router.interfaces.business.appointment.IAppointmentModule;

@Route(name = "预约弹窗模块", path = "/appointment/module")
public final class AppointmentModule implements IAppointmentModule {
    @Override
    public void init(Context context) {
        IAppointmentModule.DefaultImpls.init(this, context);
    }

    @Override
    public void initDialog(boolean hasSuper) {
        // Passes the flag through unchanged; what it controls is decided inside AppointmentHelper.
        AppointmentHelper.INSTANCE.init(hasSuper);
    }

    @Override
    public boolean isAppointmentGame(long gameId) {
        return AppointmentHelper.INSTANCE.isAppointmentGame(gameId);
    }

    @Override
    public void onCreate() {
        IAppointmentModule.DefaultImpls.onCreate(this);
    }

    @Override
    public void onDestroy() {
        IAppointmentModule.DefaultImpls.onDestroy(this);
    }

    @Override
    public void removeDownLoadedGame(long gameId) {
        AppointmentHelper.INSTANCE.removeDownLoadedGame(gameId);
    }
}
