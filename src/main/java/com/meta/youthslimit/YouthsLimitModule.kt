package com.meta.youthslimit

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.router.interfaces.base.delegate.IRootViewDelegate
import com.meta.router.interfaces.business.youthslimit.IYouthsLimitApi

/**
 * The youth mode as pages and modules ask for it: off until toggled. While it is off, no page gets
 * a limit overlay and every function may be used. The overlay, the password pages and the time
 * limits (YouthsLimitRootViewDelegate, UseTimeHelper) come with the rest of this folder.
 */
@Route(path = "/youthslimit/module", name = "青少年模式")
class YouthsLimitModule : IYouthsLimitApi {

    private val limitOpened = MutableLiveData(false)

    override val isFuncOpened: Boolean get() = false

    override val isLimitOpened: Boolean get() = limitOpened.value == true

    override val defaultConfigParams: String get() = ""

    override val isInTimeLimitState: Boolean get() = false

    override fun provideIsLimitOpenedLiveData(): LiveData<Boolean> = limitOpened

    override fun getRootViewDelegate(fragment: Fragment): IRootViewDelegate? = null

    override fun toggleLimit(activity: FragmentActivity) {
        limitOpened.value = !isLimitOpened
    }

    override fun cannotUseNeedShowDialog(activity: FragmentActivity?): Boolean = isLimitOpened
}
