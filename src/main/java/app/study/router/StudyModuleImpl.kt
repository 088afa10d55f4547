/*
 * Implements IStudyModule as an ARouter service, so other modules can reach study-mode features
 * without depending on this package. Mode state is saved through AppPrefs. Whether study mode is
 * active depends on both a ToggleConfig switch and that saved choice. Entering the study screen is
 * done by ARouter navigation.
 */
package app.study.router

import android.content.Context
import app.home.analytics.ToggleConfig
import com.alibaba.android.arouter.facade.annotation.Route
import app.home.analytics.AppPrefs
import com.meta.router.interfaces.business.home.IStudyModule
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Other modules find this service by this path, so changing it breaks lookups made by path.
 */
@Route(
    path = "/study/module",
    name = "学习模块"
)
class StudyModuleImpl : IStudyModule {

    override fun init(context: Context?) {
        super.init(context)
    }

    override fun changeCurrentModel(isStudyModel: Boolean) {
        // Only the saved preference changes here; the ToggleConfig side of isStudyModel is left
        // alone.
        AppPrefs.isStudyModel = isStudyModel
    }

    /**
     * True only when ToggleConfig enables study mode and the user's saved choice is also on; if
     * either is false, the result is false.
     */
    override val isStudyModel: Boolean
        get() = ToggleConfig.isStudyModel && AppPrefs.isStudyModel

    override fun goStudyModel(
        context: Context,
        enterAnim: Int,
        exitAnim: Int,
        isShowToast: Boolean
    ) {
        // Opens the study screen route, passes the toast flag as an extra and applies the given
        // enter and exit animations.
        ARouter.getInstance()
            .build("/study/studyPark")
            .withBoolean("isShowChangeToast", isShowToast)
            .withTransition(enterAnim, exitAnim)
            .navigation(context)
    }

    override fun setAppStartCount() {
        // Each call adds one to the stored start count.
        AppPrefs.incrementAppStartCount()
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
