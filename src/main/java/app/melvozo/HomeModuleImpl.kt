/*
 * Serves home-related values and navigation to other modules through ARouter at "/home/module".
 * The getters read ToggleConfig and RecommendPrefs keyed by a libra string. Most go* methods build
 * a postcard to "/main/main" whose extras choose the bottom tab ("mainTabIndex") and, for home
 * subtabs, the top tab ("homeTabIndex"), and all of those take their flags from getLaunchFlags.
 * goMessageBox is the exception: it opens MessageTabFragment through CommonActivity instead of the
 * router.
 */
package app.melvozo

import android.app.Activity
import android.content.Context
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import com.alibaba.android.arouter.facade.annotation.Route
import app.home.analytics.ToggleConfig
import app.home.dislike.RecommendPrefs
import app.main.tab.TabHomeConfig
import com.meta.box.MainActivity
import com.meta.box.httpinit.HttpInit
import com.meta.box.main.MainBottomTabEnum
import com.meta.common.base.CommonActivity
import com.meta.home.HomeFragmentTopTabEnum
import com.meta.home.message.MessageTabFragment
import com.meta.router.interfaces.business.home.IHomeModule
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/home/module", name = "其他模块和主页模块的交互")
class HomeModuleImpl : IHomeModule {

    override val toggleAdapterDisplaySize: Boolean
        get() = ToggleConfig.isAdapterDisplaySize



    override fun getHomeLibra(): String {
        return ToggleConfig.homeFeedRecommendLibraIdValue
    }

    override fun getReqId(libra: String): String {
        // Delegates to RecommendPrefs.getRedId under that name, with the same libra key as
        // getReqCount.
        return RecommendPrefs.getRedId(libra)
    }

    override fun getReqCount(libra: String): Int {
        return RecommendPrefs.takeRequestCount(libra)
    }

    override fun getHomeActivityClass(): Class<out Any?> {
        return MainActivity::class.java
    }

    override fun getCommonMap(isAnalytics: Boolean): Map<String, String> {
        return HttpInit.getCommonParams(isAnalytics)
    }


    override fun goMain(context: Context, data: Uri?) {
        // The uri extra is passed even when null, leaving it to the main screen to decide what a
        // missing link means.
        ARouter.getInstance().build("/main/main")
            .withParcelable("uri", data)
            .withFlags(getLaunchFlags(context))
            .navigation(context)
    }

    override fun goLivenessWeb(context: Context, livenessFrom: Int, gamePkg: String?, url: String) {
        // All three liveness extras go to the main screen, which does the web navigation; gamePkg
        // may be null.
        ARouter.getInstance().build("/main/main")
            .withInt("livenessFrom", livenessFrom)
            .withString("gamePkg", gamePkg)
            .withString("livenessUrl", url)
            .withFlags(getLaunchFlags(context))
            .navigation(context)
    }

    override fun goNewCommunity(context: Context) {
        // The bottom tab is chosen by the enum's id field, not its ordinal, unlike homeTabIndex
        // below.
        ARouter.getInstance().build("/main/main")
            .withInt("mainTabIndex", MainBottomTabEnum.TAB_COMMUNITY_TAB.id)
            .withFlags(getLaunchFlags(context))
            .navigation(context)
    }

    override fun goHome(context: Context) {
        ARouter.getInstance().build("/main/main")
            .withInt("mainTabIndex", MainBottomTabEnum.TAB_HOME.id)
            .withFlags(getLaunchFlags(context))
            .navigation(context)
    }

    override fun goGameLib(context: Context) {
        ARouter.getInstance().build("/main/main")
            .withInt("mainTabIndex", MainBottomTabEnum.TAB_CATEGORY.id)
            .withFlags(getLaunchFlags(context))
            .navigation(context)
    }

    override fun goVideo(context: Context) {
        ARouter.getInstance().build("/main/main")
            .withInt("mainTabIndex", MainBottomTabEnum.TAB_VIDEO.id)
            .withFlags(getLaunchFlags(context))
            .navigation(context)
    }

    override fun goCommunity(context: Context) {
        ARouter.getInstance().build("/main/main")
            .withInt("mainTabIndex", MainBottomTabEnum.TAB_COMMUNITY.id)
            .withFlags(getLaunchFlags(context))
            .navigation(context)
    }

    override fun goFind(context: Context) {
    }

    override fun goNovel(context: Context) {
    }

    override fun goPoker(context: Context) {
    }

    override fun goUser(context: Context) {
        ARouter.getInstance().build("/main/main")
            .withInt("mainTabIndex", MainBottomTabEnum.TAB_USER.id)
            .withFlags(getLaunchFlags(context))
            .navigation(context)
    }

    override fun goRank(context: Context) {
        ARouter.getInstance().build("/main/main")
            .withInt("mainTabIndex", MainBottomTabEnum.TAB_RANK.id)
            .withFlags(getLaunchFlags(context))
            .navigation(context)
    }

    override fun goHomeRank(context: Context) {
        // The bottom tab is whatever TabHomeConfig.defaultTab holds, and the top tab is the enum
        // ordinal, so reordering HomeFragmentTopTabEnum changes which tab opens.
        ARouter.getInstance().build("/main/main")
            .withInt(
                "mainTabIndex",
                TabHomeConfig.defaultTab
            )
            .withInt("homeTabIndex", HomeFragmentTopTabEnum.TAB_RANK.ordinal)
            .withFlags(getLaunchFlags(context))
            .navigation(context)
    }

    override fun goHomeCategory(context: Context) {
        ARouter.getInstance().build("/main/main")
            .withInt(
                "mainTabIndex",
                TabHomeConfig.defaultTab
            )
            .withInt("homeTabIndex", HomeFragmentTopTabEnum.TAB_CLASSIFY.ordinal)
            .withFlags(getLaunchFlags(context))
            .navigation(context)
    }

    override fun goHomeRecommend(context: Context) {
        ARouter.getInstance().build("/main/main")
            .withInt(
                "mainTabIndex",
                TabHomeConfig.defaultTab
            )
            .withInt("homeTabIndex", HomeFragmentTopTabEnum.TAB_RECOMMEND.ordinal)
            .withFlags(getLaunchFlags(context))
            .navigation(context)
    }

    override fun goHomeRecommendWithNoAnimation(context: Context) {
        // Identical to goHomeRecommend except withTransition(0, 0), which clears the enter and
        // exit animations for this start.
        ARouter.getInstance().build("/main/main")
            .withInt(
                "mainTabIndex",
                TabHomeConfig.defaultTab
            )
            .withInt("homeTabIndex", HomeFragmentTopTabEnum.TAB_RECOMMEND.ordinal)
            .withFlags(getLaunchFlags(context))
            .withTransition(0, 0)
            .navigation(context)
    }

    override fun goMessageBox(context: Context) {
        // Opens the message list directly as a fragment hosted in CommonActivity, skipping the
        // router.
        CommonActivity.start(context, MessageTabFragment::class.java)
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun init(context: Context?) {
        super.init(context)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * An Activity can start another activity in its own task, so CLEAR_TOP alone is enough. Any
     * other context, such as the application context, needs NEW_TASK because Android requires it
     * when starting an activity from outside an Activity. CLEAR_TOP is always set, so an existing
     * main screen is brought forward and anything above it is removed.
     */
    fun getLaunchFlags(context: Context) = if (context is Activity)
        FLAG_ACTIVITY_CLEAR_TOP
    else
        FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP
}
