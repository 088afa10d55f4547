/*
 * Wraps the login module and the web module, both looked up from ModulesMgr, to answer login-state
 * questions and to show two dialogs: one that prompts phone binding and one that offers login
 * methods. Each dialog button calls into a module and sends an analytics event, and each dialog
 * also sends an event as soon as it is shown. When isNewLoginEnabled is false, showLoginDialog
 * calls startLogin and shows no dialog.
 */
package app.feed.report.params

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.meta.analytics.Analytics
import com.meta.community.R
import com.meta.config.LibBuildConfig
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.func.web.IWebModule
import app.feed.report.analytics.constants.AnalyticsEvent

object CommunityLoginHelper {

    /**
     * Both modules are resolved once, when the object is first used, and every helper method then
     * uses those same instances.
     */
    private val loginModule = ModulesMgr.get(ILoginModule::class.java)
    private val webModule = ModulesMgr.get(IWebModule::class.java)

    /**
     * A guest session counts as not logged in, even though the module reports a login.
     */
    fun isLoggedIn() = loginModule.isLogin && !loginModule.isGuestLogin

    fun isNewLoginEnabled() = loginModule.isToggleNewLogin()

    fun isPhoneBound(): Boolean {
        // Needs both the bind flag and a non-empty number, and gives false when there is no
        // current user.
        return loginModule.currentUser?.let {
            L.d("comm_login", it.isBindPhone, it.phoneNumber)
            it.isBindPhone && !it.phoneNumber.isNullOrEmpty()
        } ?: false
    }

    fun loginByPhone(activity: Activity, requestCode: Int?) {
        loginModule.loginByPhone(activity, callFrom = requestCode)
    }

    fun startLogin(context: Context) {
        loginModule.startLogin(context)
    }

    /**
     * 手机号绑定弹窗
     */
    fun showUnbindPhoneDialog(activity: FragmentActivity) {
        // The dialog cannot be cancelled, so the user leaves it only through its views. The
        // give-up view is both the dismiss view and the trigger for the cancel event.
        com.meta.common.dialog.SimpleDialogFragment.newInstance()
            .withLayoutRes(R.layout.dialog_comm_unbind_phone)
            .setDismissViewId(R.id.tv_give_up)
            .withCancelable(false)
            .withDismissOnClick(true)
            .setClickListener(R.id.tv_go_bind) {
                loginModule.bindPhone(activity)
                Analytics.kind(AnalyticsEvent.unbindPhoneBind()).send()
            }
            .setClickListener(R.id.tv_give_up) {
                Analytics.kind(AnalyticsEvent.unbindPhoneCancel()).send()
            }
            .showIn(activity)
        // The show event is sent right after showIn, whichever button is pressed later.
        Analytics.kind(AnalyticsEvent.unbindPhoneDialogShow()).send()
    }

    /**
     * 显示登录弹窗，未开启新登录时直接跳转登录页
     * @param isReplyOrLevel 为 true 时上报的 type 为 "2"，否则为 "1"
     */
    fun showLoginDialog(activity: FragmentActivity, isReplyOrLevel: Boolean = false) {
        if (!isNewLoginEnabled()) {
            startLogin(activity)
            return
        }

        // type only tags the cancel and show events. The protocol and login-method events send
        // fixed values instead.
        val type = if (isReplyOrLevel) "2" else "1"

        // withDismissOnClick(false) keeps the dialog open when a protocol link is tapped. Each
        // login or cancel handler below therefore calls dismiss itself.
        val dialog = com.meta.common.dialog.SimpleDialogFragment.newInstance()
            .withLayoutRes(R.layout.dialog_comm_go_login)
            .setClickListener(R.id.tv_user_protocol) {
                webModule.gotoWebActivity(activity, LibBuildConfig.USER_PROTOCOL, null,
                                          activity.getString(R.string.recommend_login_protocol_user_without_brackets))
                Analytics.kind(AnalyticsEvent.protocolClick())
                    .put("type", "1").put("location", "2").send()
            }
            .setClickListener(R.id.tv_personal_protocol) {
                webModule.gotoWebActivity(activity, LibBuildConfig.PERSONAL_PROTOCOL, null,
                                          activity.getString(R.string.recommend_login_protocol_personal_without_brackets))
                Analytics.kind(AnalyticsEvent.protocolClick())
                    .put("type", "2").put("location", "2").send()
            }
            .withCancelable(false)
            .withDismissOnClick(false)
        // These handlers are attached only after the builder is stored in dialog, because their
        // lambdas need dialog in order to dismiss it.
        dialog.setClickListener(R.id.ll_login_phone) {
            // The phone path passes an empty string and 1, while the other two login paths pass 2.
            // These values are forwarded unchanged.
            loginModule.loginByPhone(activity, "", 1)
            Analytics.kind(AnalyticsEvent.loginPhoneClick()).send()
            dialog.dismiss()
        }.setClickListener(R.id.ll_login_wechat) {
            loginModule.loginByWeChat(activity, 2)
            Analytics.kind(AnalyticsEvent.loginWechatClick())
                .put("location", "2").send()
            dialog.dismiss()
        }.setClickListener(R.id.ll_login_qq) {
            loginModule.loginByQQ(activity, 2)
            Analytics.kind(AnalyticsEvent.loginQqClick())
                .put("location", "2").send()
            dialog.dismiss()
        }.setClickListener(R.id.ll_cancel_dialog) {
            Analytics.kind(AnalyticsEvent.loginDialogCancel()).put("type", type)
                .send()
            dialog.dismiss()
        }.showIn(activity)
        Analytics.kind(AnalyticsEvent.loginDialogShow()).put("type", type)
            .send()
    }
}
