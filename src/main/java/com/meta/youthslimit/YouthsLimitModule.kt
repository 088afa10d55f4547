package com.meta.youthslimit

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.meta.common.utils.ToastUtil
import com.meta.router.interfaces.base.delegate.IRootViewDelegate
import com.meta.router.interfaces.business.youthslimit.IYouthsLimitApi

/**
 * The youth mode as pages and modules ask for it (YouthsLimitHelper): offered while its lock is
 * hit, turned on and off with a password (/youths/password); while it is on, the pages that its
 * config names get the limit overlay and the use time locks the app (UseTimeHelper).
 */
@Route(path = "/youthslimit/module", name = "青少年模式")
class YouthsLimitModule : IYouthsLimitApi {

    override val isFuncOpened: Boolean get() = YouthsLimitHelper.isFuncOpened

    override val isLimitOpened: Boolean get() = YouthsLimitHelper.isLimitOpened

    override val defaultConfigParams: String get() = YouthsLimitHelper.DEFAULT_CONFIG

    override val isInTimeLimitState: Boolean get() = isLimitOpened && UseTimeHelper.isTimeLimit()

    override fun provideIsLimitOpenedLiveData(): LiveData<Boolean> = YouthsLimitHelper.isLimitOpenedLiveData

    override fun getRootViewDelegate(fragment: Fragment): IRootViewDelegate? =
        YouthsLimitHelper.createDelegate(fragment.javaClass.simpleName)

    override fun toggleLimit(activity: FragmentActivity) {
        ARouter.getInstance().build("/youths/password").navigation(activity)
    }

    override fun cannotUseNeedShowDialog(activity: FragmentActivity?): Boolean {
        if (!isLimitOpened) return false
        ToastUtil.showShort(R.string.youths_limit_cannot_use)
        return true
    }
}
