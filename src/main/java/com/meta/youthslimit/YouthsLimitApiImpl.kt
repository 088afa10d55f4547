package com.meta.youthslimit

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.router.interfaces.base.delegate.IRootViewDelegate
import com.meta.router.interfaces.business.youthslimit.IYouthsLimitApi

/**
 * IYouthsLimitApi while the youth-limit part (YouthsLimitHelper, its limit page and password
 * widget) is out of the build: the limit is never opened, so pages show as they are and lists are
 * not cut to the youth list.
 */
@Route(path = "/youthslimit/api")
class YouthsLimitApiImpl : IYouthsLimitApi {

    override val isFuncOpened: Boolean = false

    override val isLimitOpened: Boolean = false

    override val defaultConfigParams: String = ""

    override val isInTimeLimitState: Boolean = false

    override fun provideIsLimitOpenedLiveData(): LiveData<Boolean> = MutableLiveData(false)

    override fun getRootViewDelegate(fragment: Fragment): IRootViewDelegate? = null

    override fun toggleLimit(activity: FragmentActivity) {}

    override fun cannotUseNeedShowDialog(activity: FragmentActivity?): Boolean = false
}
