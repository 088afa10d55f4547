package com.meta.realname

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.pojos.LockListBean
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.business.realname.IRealNameModule
import com.meta.router.interfaces.business.realname.IRealNameModule.PlayGameBean
import com.meta.router.interfaces.business.realname.IRealNameModule.RechargeBean
import com.meta.router.interfaces.business.realname.IRealNameModule.RechargeConfig

/**
 * IRealNameModule while its implementation, RealNameModuleImpl (/realname/module), is out of the
 * build (its dialogs and the MetaX SDK are not in yet): no user is real-named, no real-name mode or
 * limit is set, and the pages it would open are not there. The login refreshes the real-name state
 * of each user it signs in through it. Goes once RealNameModuleImpl is in.
 */
@Route(path = "/realname/none")
class NoRealNameModule : IRealNameModule {
    override fun isLoginModelFirst(lockInfo: LockListBean.LockInfo?, pkgName: String?) = false
    override fun isLoginModelEvery(lockInfo: LockListBean.LockInfo?, pkgName: String?) = false
    override suspend fun isSingleMode() = false
    override fun isRealNameModelFirst(lockInfo: LockListBean.LockInfo?, pkgName: String?) = false
    override fun isRealNameModelEvery(lockInfo: LockListBean.LockInfo?, pkgName: String?) = false
    override suspend fun isRealNamePeriodEnable(lockInfo: LockListBean.LockInfo?, pkgName: String?) = false
    override suspend fun isRealNameDurationEnable(lockInfo: LockListBean.LockInfo?, pkgName: String?) = false
    override suspend fun isRealNameRechargeEnable(lockInfo: LockListBean.LockInfo?, pkgName: String?) = false
    override fun getRealNameInfo(useCache: Boolean, callback: (IRealNameModule.AuthInfo?) -> Unit) = callback(null)
    override fun gotoNoticeActivity(context: Context?) {}
    override fun gotoRealNameActivity(context: Context?, from: Int, gamePkg: String?, callback: ((success: Int?, loginUUID: String?) -> Unit)?) {}
    override fun showRealNameDialogActivity(context: Context, pkg: String) {}
    override fun showLoginDialogActivity(context: Context, pkg: String) {}
    override fun getRemainderPlayGame(lockInfo: LockListBean.LockInfo?, gamePkg: String?, resultCallback: (PlayGameBean) -> Unit) = resultCallback(PlayGameBean())
    override fun showPlayTimeLimitActivity(context: Context, data: PlayGameBean, pkgName: String?) {}
    override fun getSinglePkgCondition(gamePkg: String?, resultCallback: (LockListBean.LockData?) -> Unit) = resultCallback(null)
    override fun showRechargeLimitActivity(context: Context, rechargeBean: RechargeBean, pkgName: String?) {}
    override fun updateDockingList(pkgName: String?, dockingWay: String?) {}
    override fun isRealName() = false
    override fun isRealLogin() = ModulesMgr.get(ILoginModule::class.java).isLogin
    override fun killGame(gamePackage: String) {}
    override fun killAllGame() {}
    override fun isNeedIgnored(pkgName: String?) = false
    override fun getConfigByAge(start: Int, end: Int): RechargeConfig? = null
}
