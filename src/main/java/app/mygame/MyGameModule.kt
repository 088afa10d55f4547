/*
 * Registers an ARouter service at /mygame/module whose gotoMyGame opens the /mygame/mygame page,
 * passing resid as a serializable extra under EXTRA_RES_ID.
 */
package app.mygame

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.common.record.ResIdBean
import com.meta.router.interfaces.business.mygame.IMyGameModule
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/mygame/module", name = "跳转到我的游戏页面")
class MyGameModule : IMyGameModule {
    override fun gotoMyGame(context: Context, resid: ResIdBean) {
        ARouter.getInstance()
            .build("/mygame/mygame")
            .withSerializable("EXTRA_RES_ID", resid)
            .navigation(context)
    }
}
