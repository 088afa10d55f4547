package com.meta.youthslimit.page

import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.youthslimit.R

/**
 * 青少年模式锁定页 (UseTimeHelper opens it once the use time is up or in the locked time section):
 * only the password that turns the mode off leaves it; back leaves the app.
 */
@Route(path = "/youths/lock", name = "青少年模式-锁定")
class YouthsLimitLockActivity : YouthsLimitPasswordActivity() {

    override val notice: Int get() = R.string.youths_limit_lock_notice

    override fun onBackPressed() {
        moveTaskToBack(true)
    }
}
