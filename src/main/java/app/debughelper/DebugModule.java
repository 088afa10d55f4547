/*
 * Router entry point to the debug module. Lifecycle calls go to the interface's default
 * implementations, and isDebugMode reports DebugHelper's bind state.
 */
package app.debughelper;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meta.router.interfaces.business.debuglib.IDebugLibModule;

/**
 * 其他模块和debug模块交互的路由入口
 */
@Route(path = "/debug/module", name = "其他模块和debug模块的交互")
public final class DebugModule implements IDebugLibModule {
    @Override
    public void init(Context context) {
        IDebugLibModule.DefaultImpls.init(this, context);
    }

    @Override
    public void onCreate() {
        IDebugLibModule.DefaultImpls.onCreate(this);
    }

    @Override
    public void onDestroy() {
        IDebugLibModule.DefaultImpls.onDestroy(this);
    }

    @Override
    public boolean isDebugMode() {
        // Turns false again when the service disconnects, so it follows the current binding and
        // not only the first bind.
        return DebugHelper.bindRequested;
    }
}
