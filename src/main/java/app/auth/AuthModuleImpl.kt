/*
 * Implements IAuthModule under the router path /auth/module without any platform login: an auth
 * request reports success for the requested platform at once, a bind request reports failure at
 * once, and QQ API support is reported as absent.
 */
package app.auth

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.router.interfaces.func.auth.IAuthModule
import com.meta.router.interfaces.func.auth.bean.AuthResult
import com.meta.router.interfaces.func.auth.bean.BindResult
import com.meta.router.interfaces.func.auth.bean.MetaPayParams
import com.meta.router.interfaces.func.auth.bean.PlatformType

@Route(path = "/auth/module")
class AuthModuleImpl : IAuthModule {

    override fun isMobileQQSupportApi() = false

    override fun authApi(isAutoDetach: Boolean, callback: (AuthResult) -> Unit): IAuthModule.IAuthApi {
        return object : IAuthModule.IAuthApi {
            override fun request(type: PlatformType, activity: Activity?, fragment: Fragment?) {
                // Calls back synchronously with a success code of "-1", so the caller gets the
                // result before request returns; activity and fragment are not read.
                callback?.invoke(AuthResult.authOk(type, "-1"))
            }

            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

            }

            override fun onResult(result: AuthResult) {

            }

            override fun detach() {

            }
        }
    }

    override fun bindApi(type: PlatformType, authCode: String, callback: (BindResult) -> Unit) {
        // Reports the bind as unsuccessful with three empty strings and a fixed message; authCode
        // is not read.
        callback?.invoke(BindResult(type, false, "", "", "", "不支持此操作"))
    }

    override fun startPay(params: MetaPayParams) {

    }

}
