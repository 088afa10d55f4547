/*
 * Wraps a fetched upload token as an OSS credential provider whose signature for any request is
 * the token's authorization string, or empty when the token has none; the content to sign is only
 * logged.
 */
package app.upload

import android.util.Log
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.meta.upload.bean.TokenBean

object OssCredentialFactory {
    fun createCredentialProvider(tokenBean: TokenBean): OSSCredentialProvider {
        return object : OSSCustomSignerCredentialProvider() {
            override fun signContent(content: String): String {
                Log.d("阿里云服务当前值：", content)
                Log.d("阿里云服务当前token值：", if (tokenBean.data?.authorization.isNullOrEmpty()) "empty" else "***")
                return tokenBean.data?.authorization ?: ""
            }
        }
    }
}
