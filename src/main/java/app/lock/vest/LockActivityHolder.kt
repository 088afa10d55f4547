/*
 * Wraps the given activity so it can be handed out through ActivityProvider, returning that same
 * instance on every call.
 */
package app.lock.vest

import com.meta.common.base.BaseKtActivity
import app.feature.vest.provider.ActivityProvider

/**
 * 锁区页面持有者
 */
class LockActivityHolder(private val activity: BaseKtActivity) : ActivityProvider {
    override fun getActivity(): BaseKtActivity = activity
}
