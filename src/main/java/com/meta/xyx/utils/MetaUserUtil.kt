/*
 * Keeps the signed-in user's profile as JSON under one key in the default MMKV store, with the
 * uuid and session id also stored under their own keys. Saving writes all three, passes the uuid
 * to TeaParamsManager and StringBroadcaster, and posts a UserUpdateEvent. Clearing blanks the same
 * keys and the login token. Reads parse the stored JSON again on every call, so the login checks
 * follow what is stored rather than the cached mMetaUserInfo field. On first access, the object's
 * init block may wipe the stored user and load a created id from files under the app root's Box
 * folder.
 */
package com.meta.xyx.utils

import android.text.TextUtils
import androidx.annotation.Keep
import app.analytics.TeaParamsManager
import app.lock.config.AppConfig
import app.dispatch.StringBroadcaster
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.meta.box.login.bean.LoginUserInfoBean
import com.meta.common.mmkv.MMKVManager
import com.meta.common.utils.FileHelper
import com.meta.p4n.tags.ValueDelegate
import com.meta.p4n.trace.L
import com.meta.pojos.MetaUserInfo
import com.meta.pojos.event.UserUpdateEvent
import com.meta.router.getImpl
import com.meta.router.interfaces.business.login.ILoginModule
import org.greenrobot.eventbus.EventBus
import java.io.File

@Keep
object MetaUserUtil {
    val mGson = Gson()
    var mMetaUserInfo: MetaUserInfo? = null
    const val PHONE = "phone"
    const val QQ = "qq"
    const val WECHAT = "wechat"
    const val FACEBOOK = "facebook"
    const val USER_INFO = "meta_user_info"
    const val KEY_SESSION_ID = "sessionId"
    const val KEY_UUID = "uuid"

    /**
     * Writes an empty string to USER_INFO so that getCurrentUser returns null afterwards. Any
     * exception makes the result false, but steps that ran before the failing one are not undone.
     */
    @Synchronized
    fun cleanCurrentUser(): Boolean {
        var result = false
        try {
            getImpl(ILoginModule::class.java).saveToken("")
            MMKVManager.getDefaultMMKV().encode(USER_INFO, "")
            MMKVManager.getDefaultMMKV().putString(KEY_UUID, null)
            MMKVManager.getDefaultMMKV().putString(KEY_SESSION_ID, null)
            TeaParamsManager.setUuid("")
            StringBroadcaster.INSTANCE.broadcast("")
            result = true
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * A null bean gives an empty MetaUserInfo, never null. The numeric fields cash, gold, userId
     * and userGender are turned into strings.
     */
    fun convertUserInfo(loginUserInfoBean: LoginUserInfoBean?): MetaUserInfo {
        val metaUserInfo = MetaUserInfo()
        if (loginUserInfoBean != null) {
            metaUserInfo.uuId = loginUserInfoBean.uuid
            metaUserInfo.birth = loginUserInfoBean.birth
            metaUserInfo.sessionId = loginUserInfoBean.sessionId
            metaUserInfo.userName = loginUserInfoBean.userName
            metaUserInfo.userIcon = loginUserInfoBean.userIcon
            metaUserInfo.userBalance = loginUserInfoBean.cash.toString()
            metaUserInfo.userGold = loginUserInfoBean.gold.toString()
            metaUserInfo.qqOpenId = loginUserInfoBean.qqOpenId
            metaUserInfo.weChatOpenId = loginUserInfoBean.weChatOpenId
            metaUserInfo.userId = loginUserInfoBean.userId.toString()
            metaUserInfo.signature = loginUserInfoBean.signature
            metaUserInfo.userGender = loginUserInfoBean.userGender.toString()
            metaUserInfo.cashMaxRecord = loginUserInfoBean.cashMaxRecord
            metaUserInfo.frontCardNo = loginUserInfoBean.frontCardNo
            metaUserInfo.frontRealName = loginUserInfoBean.frontRealName
            metaUserInfo.age = loginUserInfoBean.age
            metaUserInfo.token = loginUserInfoBean.token
        }
        return metaUserInfo
    }

    /**
     * Returns null when no user is stored or the stored JSON does not parse.
     */
    @ValueDelegate(tag = "getUserUUID")
    @JvmStatic
    fun getUserUUID(): String? {
        var uuId: String? = null
        getCurrentUser()?.let {
            uuId = it.uuId
        }
        return uuId
    }

    /**
     * Parses the JSON on each call. An empty value or a JsonSyntaxException returns null, and in
     * that case mMetaUserInfo keeps whatever it last held.
     */
    @Synchronized
    fun getCurrentUser(): MetaUserInfo? {
        val userJson = MMKVManager.getDefaultMMKV().decodeString(USER_INFO, "")
        if (!TextUtils.isEmpty(userJson)) {
            try {
                mMetaUserInfo = mGson.fromJson(userJson, MetaUserInfo::class.java)
                L.d("clear_user 存在保存的信息", mMetaUserInfo)
                return mMetaUserInfo
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        L.d("clear_user 不存在保存的信息", mMetaUserInfo)
        return null
    }

    /**
     * Reads the session id key first and falls back to the session id inside the user JSON. For
     * example, if the key is empty and the JSON holds "abc", "abc" is written to the key and
     * returned, so the next call skips parsing. If both are empty, the result is "".
     */
    fun getCurrentUserSessionId(): String {
        var decodeString = MMKVManager.getDefaultMMKV().getString(KEY_SESSION_ID, "") ?: ""
        if (decodeString.isEmpty()) {
            getCurrentUser()?.sessionId?.apply {
                if (length > 0) {
                    MMKVManager.getDefaultMMKV().putString(KEY_SESSION_ID, this)
                    return this
                }
            }
        }
        return decodeString
    }

    /**
     * Uses the same fallback-and-store path as getCurrentUserSessionId, applied to the uuid.
     */
    fun getCurrentUserUUID(): String {
        var decodeUUidString: String = MMKVManager.getDefaultMMKV().getString(KEY_UUID, "") ?: ""
        if (decodeUUidString.isEmpty()) {
            getCurrentUser()?.uuId?.apply {
                if (length > 0) {
                    MMKVManager.getDefaultMMKV().putString(KEY_UUID, this)
                    return this
                }
            }
        }
        return decodeUUidString
    }

    /**
     * A guest needs both a non-empty uuid and the stored isGuest flag set.
     */
    fun isGuestLogin(): Boolean {
        var isGuest: Boolean = false
        getCurrentUser()?.let {
            if (!TextUtils.isEmpty(it.uuId) && it.isGuest) {
                isGuest = true
            }
        }
        return isGuest
    }

    /**
     * Any stored user with a non-empty uuid counts as logged in, including guests.
     */
    fun isLogin(): Boolean {
        var isLogin: Boolean = false
        getCurrentUser()?.let {
            L.d("MetaUserUtil", "currentUser不是空 uuid:${it.uuId}   isLogin:${it.isGuest}")
            if (!TextUtils.isEmpty(it.uuId)) {
                isLogin = true
            }
        }
        return isLogin
    }

    /**
     * A null argument changes nothing and sends no broadcast or event.
     */
    @Synchronized
    fun saveCurrentUser(userInfo: MetaUserInfo?) {
        userInfo?.let {
            mMetaUserInfo = userInfo
            val userJson = mGson.toJson(userInfo)
            MMKVManager.getDefaultMMKV().encode(USER_INFO, userJson)

            // mMetaUserInfo was just set to userInfo, so these keys receive that object's uuid and
            // session id, null included.
            MMKVManager.getDefaultMMKV().putString(KEY_UUID, mMetaUserInfo?.uuId)
            MMKVManager.getDefaultMMKV().putString(KEY_SESSION_ID, mMetaUserInfo?.sessionId)

            TeaParamsManager.setUuid(userInfo.uuId)
            StringBroadcaster.INSTANCE.broadcast(userInfo.uuId)
            EventBus.getDefault().post(UserUpdateEvent())
        }
    }

    /**
     * Set only by the init block, from whether onlyYou.json exists.
     */
    var canUseCreatedOnlyId = false
    var createdOnlyId: String? = null

    init {
        // The marker file is deleted after the keys are removed, so the wipe happens once per file
        // placed.
        val constantConfigFile = File(AppConfig.instance.getRootPath() + "/Box" + File.separator + "clearUserInfo.json")
        if (constantConfigFile.exists()) {
            MMKVManager.getDefaultMMKV().removeValueForKey(USER_INFO)
            MMKVManager.getDefaultMMKV().removeValueForKey(KEY_UUID)
            MMKVManager.getDefaultMMKV().removeValueForKey(KEY_SESSION_ID)
            L.d("clear_user generate_new_uuid 清除用户成功")
            FileHelper.deleteFile(constantConfigFile)
        }

        val onlyIdFile = File(AppConfig.instance.getRootPath() + "/Box" + File.separator + "onlyYou.json")
        canUseCreatedOnlyId = onlyIdFile.exists()
        if (canUseCreatedOnlyId) {
            createdOnlyId = FileHelper.readFile2String(onlyIdFile)
        }
        L.d("generate_new_uuid 获取到的人造onlyId", createdOnlyId)
    }

    const val KEY_NEW_LOGIN_TOGGLE = "new_login_toggle"

    /**
     *  新登陆注册逻辑开关
     */
    @get:JvmName("getIsNewLoginToggleOpen")
    @set:JvmName("setIsNewLoginToggleOpen")
    var isNewLoginToggleOpen = false
        get() {
            // Re-reads MMKV on every access, so the backing field only mirrors the last read
            // value, which defaults to false.
            field = MMKVManager.getDefaultMMKV().getBoolean(KEY_NEW_LOGIN_TOGGLE, false)
            return field
        }
        set(value) {
            field = value
            // Persists the value so that later reads through the getter return it.
            MMKVManager.getDefaultMMKV().putBoolean(KEY_NEW_LOGIN_TOGGLE, value)
        }
}
