/*
 * Registers with ARouter under the path /setting/module and implements the settings module
 * interface. It opens the about, account and main settings pages by building their route paths and
 * navigating with the caller's context. Lifecycle calls are passed on to the interface's default
 * helpers.
 */
package app.setting.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meta.router.interfaces.func.setting.ISettingModule;

@Route(path = "/setting/module", name = "跳转到设置页的不同页面")
public final class SettingRouter implements ISettingModule {

    @Override public void init(Context context) {
        // Passes this instance to the interface's shared default implementation and adds no setup
        // of its own.
        ISettingModule.DefaultImpls.init(this, context);
    }

    @Override public void onCreate() {
        ISettingModule.DefaultImpls.onCreate(this);
    }

    @Override public void onDestroy() {
        ISettingModule.DefaultImpls.onDestroy(this);
    }

    @Override public void goAboutActivity(Context context) {
        ARouter.getInstance().build("/setting/about").navigation(context);
    }

    @Override public void goAccountSettingActivity(Context context) {
        ARouter.getInstance().build("/setting/account").navigation(context);
    }

    @Override public void goSettingActivity(Context context) {
        ARouter.getInstance().build("/setting/settings").navigation(context);
    }
}
