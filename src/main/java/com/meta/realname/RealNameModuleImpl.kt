/*
 * Provides the real-name and login gating module: it decides whether a game needs real-name
 * checks, play-time limits, recharge limits or login prompts, and it opens the matching screens. A
 * set of "docking" package names is stored in MMKV by updateDockingList and read back by
 * isNeedIgnored. Each gate check first asks isPackageInRealNameList whether the toggle
 * configuration covers the package. If it does, a toggle value of 1 forces true and 2 forces
 * false; any other value falls through to a numbered condition read from the lock info. The
 * remaining methods pass work to the MetaX SDK, MetaCore or PlayGameUtil, copying bean fields
 * between the interface types and the SDK types.
 */
package com.meta.realname

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.analytics.Analytics
import com.meta.common.mmkv.MMKVManager
import com.meta.config.LibBuildConfig
import com.meta.lock.controller.LockController
import com.meta.metaxsdk.MetaX
import com.meta.metaxsdk.bean.RealNameResult
import com.meta.p4n.trace.L
import com.meta.pojos.LockListBean.LockData
import com.meta.pojos.LockListBean.LockInfo
import com.meta.realname.constant.RealNameToggleControl
import com.meta.realname.ui.act.LoginDialogActivity
import com.meta.realname.ui.act.RealNameDialogActivity
import com.meta.realname.util.PlayGameUtil
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.business.realname.IRealNameModule
import com.meta.router.interfaces.business.realname.IRealNameModule.AuthInfo
import com.meta.router.interfaces.business.realname.IRealNameModule.PlayGameBean
import com.meta.router.interfaces.business.realname.IRealNameModule.RechargeBean
import com.meta.router.interfaces.business.realname.IRealNameModule.RechargeConfig
import core.client.MetaCore
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import realname.analytics.DialogEvents
import realname.ui.playtime.PlayTimeUiShow

/**
 * The route path is the key ARouter uses to find this implementation, so renaming it breaks lookup
 * by that path.
 */
@Route(path = "/realname/module", name = "实名认证模块")
class RealNameModuleImpl : IRealNameModule {
    override fun init(context: Context?) {
        super.init(context)
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Returns true only when the package is non-blank and present in the stored docking set; a
     * blank package, a missing set or an empty set all give false.
     */
    override fun isNeedIgnored(pkgName: String?): Boolean {
        if (pkgName.isNullOrBlank()) {
            return false
        }
        val mmkv = MMKVManager.getCertificationMMKV()
        // This key must match the one updateDockingList writes, or the two methods stop seeing the
        // same set.
        val allDockingSet = mmkv.getStringSet("key_real_name_docking", emptySet())
        if (allDockingSet.isNullOrEmpty()) {
            return false
        }
        L.d("RealNameDelegate", "allDockingSet=${allDockingSet}")
        return allDockingSet.contains(pkgName)
    }

    /**
     * Adds the package when dockingWay is one of the four listed values; any other value,
     * including null, removes it. The whole set is then written back under the same key, so a
     * blank package is the only case that leaves storage untouched.
     */
    override fun updateDockingList(pkgName: String?, dockingWay: String?) {
        if (pkgName.isNullOrBlank()) return

        val mmkv = MMKVManager.getCertificationMMKV()
        // 注意：如果存取对象是 Set<String>，需要用 getStringSet/putStringSet
        val dockingSet = mmkv.getStringSet("key_real_name_docking", mutableSetOf()) ?: mutableSetOf()

        when (dockingWay) {
            "USE_GAME_AUTHENTICATION",
            "PROVIDE_AUTHENTICATION_IN_THE_GAME_USE_233_AUTHENTICATION",
            "PROVIDE_AUTHENTICATION_ELSE_USE_GAME_AUTHENTICATION",
            "PROVIDE_AUTHENTICATION_ENTER_THE_GAME_USE_233_AUTHENTICATION" -> {
                // Adding a package that is already present leaves the set unchanged, because it is
                // a Set.
                dockingSet.add(pkgName)
                L.d("RealNameDelegate", "addDockingSet=${pkgName}")
            }
            else -> {
                // Removing a package that is absent does nothing, but the set is still written
                // back below.
                dockingSet.remove(pkgName)
            }
        }

        // 持久化回去
        mmkv.putStringSet("key_real_name_docking", dockingSet)
    }

    override fun isRealLogin(): Boolean {
        return PlayGameUtil.isRealLogin()
    }

    override fun isRealName(): Boolean {
        return PlayGameUtil.isRealName()
    }

    /**
     * Shows the three-state pattern used by every gate check here. For a covered package,
     * gameTimeBucket 1 returns true whatever lockInfo holds. A value of 2 returns false. A value
     * of 0 falls through to condition 2 of lockInfo. For a package that is not covered, the toggle
     * is never read.
     */
    override suspend fun isRealNamePeriodEnable(
        lockInfo: LockInfo?,
        pkgName: String?
    ): Boolean {
        if (isPackageInRealNameList(pkgName)) {
            if (RealNameToggleControl.gameTimeBucket == 1) {
                return true
            } else if (RealNameToggleControl.gameTimeBucket == 2) {
                return false
            }
        }
        // Each check reads its own condition index: duration 1, period 2, recharge 3, real-name
        // first 4, real-name every 5, login first 6, login every 7.
        return PlayGameUtil.getConditionValue(lockInfo, 2)
    }

    override suspend fun isRealNameDurationEnable(
        lockInfo: LockInfo?,
        pkgName: String?
    ): Boolean {
        if (isPackageInRealNameList(pkgName)) {
            if (RealNameToggleControl.cumulativePlayTime == 1) {
                return true
            } else if (RealNameToggleControl.cumulativePlayTime == 2) {
                return false
            }
        }
        return PlayGameUtil.getConditionValue(lockInfo, 1)
    }

    override fun isRealNameModelFirst(
        lockInfo: LockInfo?,
        pkgName: String?
    ): Boolean {
        if (isPackageInRealNameList(pkgName)) {
            if (RealNameToggleControl.realNameModelFirst == 1) {
                return true
            } else if (RealNameToggleControl.realNameModelFirst == 2) {
                return false
            }
        }
        return PlayGameUtil.getConditionValue(lockInfo, 4)
    }

    override fun isRealNameModelEvery(
        lockInfo: LockInfo?,
        pkgName: String?
    ): Boolean {
        if (isPackageInRealNameList(pkgName)) {
            if (RealNameToggleControl.realNameModelEvery == 1) {
                return true
            } else if (RealNameToggleControl.realNameModelEvery == 2) {
                return false
            }
        }
        return PlayGameUtil.getConditionValue(lockInfo, 5)
    }

    override fun isLoginModelFirst(
        lockInfo: LockInfo?,
        pkgName: String?
    ): Boolean {
        if (isPackageInRealNameList(pkgName)) {
            if (RealNameToggleControl.loginModelFirst == 1) {
                return true
            } else if (RealNameToggleControl.loginModelFirst == 2) {
                return false
            }
        }
        return PlayGameUtil.getConditionValue(lockInfo, 6)
    }

    override fun isLoginModelEvery(
        lockInfo: LockInfo?,
        pkgName: String?
    ): Boolean {
        if (isPackageInRealNameList(pkgName)) {
            if (RealNameToggleControl.loginModelEvery == 1) {
                return true
            } else if (RealNameToggleControl.loginModelEvery == 2) {
                return false
            }
        }
        return PlayGameUtil.getConditionValue(lockInfo, 7)
    }


    override suspend fun isRealNameRechargeEnable(
        lockInfo: LockInfo?,
        pkgName: String?
    ): Boolean {
        if (isPackageInRealNameList(pkgName)) {
            if (RealNameToggleControl.rechargeLimit == 1) {
                return true
            } else if (RealNameToggleControl.rechargeLimit == 2) {
                return false
            }
        }
        return PlayGameUtil.getConditionValue(lockInfo, 3)
    }

    // 包名在实名开关的游戏列表中，或列表配置为 "all" 时，以开关配置为准
    fun isPackageInRealNameList(pkgName: String?): Boolean {
        // Because && binds tighter than ||, a value of exactly "all" matches even a null or empty
        // package. Otherwise the list is split on runs of characters other than letters, digits,
        // underscore and dot. For example, "com.a.b, com.c" gives ["com.a.b", "com.c"], so "com.c"
        // matches but "com" does not.
        return !pkgName.isNullOrEmpty() && RealNameToggleControl.realNameGamePackages.split(Regex("[^A-Za-z0-9_.]+")).contains(pkgName) || TextUtils.equals("all", RealNameToggleControl.realNameGamePackages)
    }
    /**
     * The lookup runs in a GlobalScope coroutine with no dispatcher given, so it uses
     * Dispatchers.Default. The callback therefore runs off the main thread, and callers must
     * switch threads before touching UI.
     */
    override fun getRemainderPlayGame(
        lockInfo: LockInfo?,
        gamePkg: String?,
        resultCallback: (PlayGameBean) -> Unit
    ) {
        GlobalScope.launch {
            val playGameBean = PlayGameUtil.getPlayGame(lockInfo, gamePkg)
            // The result is copied field by field into the interface's PlayGameBean, in
            // constructor order. Any field added to one bean must be added here as well.
            resultCallback.invoke(
                PlayGameBean(
                    playGameBean.canPlayGame,
                    playGameBean.canNotPlayReason,
                    playGameBean.durationLimit,
                    playGameBean.amHour,
                    playGameBean.pmHour,
                    playGameBean.weekdaysDuration,
                    playGameBean.holidayDuration,
                    playGameBean.remainderTime
                )
            )
        }
    }

    override fun killGame(gamePackage: String) {
        MetaCore.get().killApp(gamePackage, 0)
    }

    override fun killAllGame() {
        MetaCore.get().killAllApps()
    }

    override suspend fun isSingleMode(): Boolean {
        // Single mode is true exactly when the lock key for the calculation mode is not hit.
        return !LockController.isHit("key_lock_calculate_mode")
    }

    override fun getConfigByAge(start: Int, end: Int): RechargeConfig? {
        return PlayGameUtil.getRechargeConfig(start, end)
    }

    override fun gotoNoticeActivity(context: Context?) {
        MetaX.showWebActivity(context)
    }

    override fun gotoRealNameActivity(
        context: Context?,
        from:Int,
        gamePkg:String?,
        callback: ((Int?, String?) -> Unit)?
    ) {
        // Uses the current user's uuId, which is null when no user is logged in, together with the
        // host package name; the SDK result is passed straight to the caller's callback.
        MetaX.showRealNameActivityResult(
            context,
            ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId,
            LibBuildConfig.APP_PACKAGE_NAME,
            callback
        )

        // The show event is sent right after the launch call, not from the callback, so it is
        // recorded even if the user backs out.
        Analytics.kind(DialogEvents.realNameShow)
            .put("from",from)
            .put("pkg",gamePkg)
            .send()
    }

    /**
     * Hands null to the callback for a blank package, a null response or any return code other
     * than 200; only a 200 response passes its data on.
     */
    override fun getSinglePkgCondition(gamePkg: String?, resultCallback: (LockData?) -> Unit) {
        if(gamePkg.isNullOrBlank()){
            resultCallback.invoke(null)
            return
        }
        RealNameInit.getRealNameCondition(gamePkg) {
            if (it != null && it.return_code == 200) {
                resultCallback.invoke(it.data)
            } else {
                resultCallback.invoke(null)
            }
        }
    }

    override fun getRealNameInfo(
        useCache: Boolean,
        callback: (authInfo: AuthInfo?) -> Unit
    ) {
        // useCache is passed straight to the SDK. The callback receives null unless the result
        // code is 200 and data is non-null.
        MetaX.getRealNameInfo(ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId, LibBuildConfig.APP_PACKAGE_NAME, useCache) {
            if (it.resultCode == 200 && it.data != null) {
                // Copies only these eight fields; any other field of the SDK data is dropped.
                val authInfo = AuthInfo().apply {
                    uuid = it.data?.uuid
                    packageName = it.data?.packageName
                    verifyStatus = it.data?.verifyStatus
                    oversea = it.data?.oversea
                    cardType = it.data?.cardType
                    cardNo = it.data?.cardNo
                    age = it.data?.age
                    birthday = it.data?.birthday
                }
                callback(authInfo)
            } else {
                callback(null)
            }
        }
    }

    override fun showRealNameDialogActivity(context: Context, pkg: String) {
        RealNameDialogActivity.start(context, pkg)
    }

    override fun showLoginDialogActivity(context: Context, pkg: String) {
        LoginDialogActivity.start(context, pkg)
    }

    override fun showPlayTimeLimitActivity(
        context: Context,
        data: PlayGameBean,
        pkgName: String?
    ) {
        // Turns the interface bean into the SDK bean field by field in the same order, with a new
        // PlayTimeUiShow created on each call.
        MetaX.showPlayTimeLimitActivity(
            PlayTimeUiShow(),
            context,
            RealNameResult.PlayGameBean(
                data.canPlayGame,
                data.canNotPlayReason,
                data.durationLimit,
                data.amHour,
                data.pmHour,
                data.weekdaysDuration,
                data.holidayDuration,
                data.remainderTime
            ),
            pkgName
        )
    }

    override fun showRechargeLimitActivity(
        context: Context,
        rechargeBean: RechargeBean,
        pkgName: String?
    ) {
        // Only the two recharge fields carry over into the SDK bean.
        MetaX.showRechargeLimitActivity(
            context,
            RealNameResult.RechargeBean(
                rechargeBean.canRecharge,
                rechargeBean.canNotRechargeReason
            ),
            pkgName
        )
    }

}
