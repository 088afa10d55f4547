/*
 * Holds two registries of prioritized interceptors, one for recharge events and one for game-play
 * events. Add and remove calls change a set under that set's own lock. Each event handler takes a
 * sorted snapshot under the same lock, queries interceptors from the highest priority down in a
 * background coroutine, and reports through a callback.
 */
package com.meta.common.intercept

import com.meta.common.record.ResIdBean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 拦截处理器
 */
object InterceptController {

    const val PRIORITY_DEFAULT = 100

    // 充值拦截器集合
    private val rechargeSet: HashSet<RechargeInterceptBean> = HashSet()

    // 游玩小游戏拦截器集合
    private val playGameSet: HashSet<PlayGameInterceptBean> = HashSet()

    // 排序拦截器数据
    private fun getPlayGameIntercept(): List<PlayGameInterceptBean> {
        // Sorting copies the set under the lock, so handlers iterate a snapshot. Priorities 200,
        // 100 and 50 run in that order; ties follow unspecified set order.
        return synchronized(playGameSet) { playGameSet.sortedByDescending { it.priority } }
    }

    // 排序拦截器数据
    private fun getRechargeIntercept(): List<RechargeInterceptBean> {
        return synchronized(rechargeSet) { rechargeSet.sortedByDescending { it.priority } }
    }

    /**
     * 添加充值拦截处理
     */
    fun addRechargeIntercept(interceptBean: RechargeInterceptBean?) {
        // Beans with equal priority and interceptor are equal, so re-adding one is a no-op. Keep
        // both fields unchanged while the bean is registered, since they form its hash.
        interceptBean?.let { synchronized(rechargeSet) { rechargeSet.add(it) } }
    }

    /**
     * 添加游玩小游戏拦截处理
     */
    fun addPlayGameIntercept(interceptBean: PlayGameInterceptBean?) {
        interceptBean?.let { synchronized(playGameSet) { playGameSet.add(it) } }
    }

    /**
     * 充值拦截事件处理
     */
    fun onRechargeEventHandle(
        pkgName: String?,
        cash: Long,
        result: (Boolean) -> Unit = {},
    ) {
        // Returns at once; the interceptors and the callback run on a GlobalScope coroutine
        // thread, not the caller's thread.
        GlobalScope.launch {
            val resultList = getRechargeIntercept()
            resultList.forEach { item ->
                val rel = item.interceptor.onIntercept(pkgName, cash)
                if (rel) {
                    // The first interceptor that returns true ends the chain, and later ones are
                    // not asked.
                    return@launch result.invoke(true)
                }
            }
            // Reached when no interceptor intercepts, including when the registry is empty.
            result.invoke(false)
        }
    }

    /**
     * 游玩小游戏拦截事件处理
     */
    fun onPlayGameEventHandle(
        pkgName: String?,
        resIdBean: ResIdBean?,
        result: (Boolean) -> Unit = {},
    ) {
        // Same flow as the recharge handler, over the game-play registry.
        GlobalScope.launch {
            val resultList = getPlayGameIntercept()
            resultList.forEach { item ->
                val rel = item.interceptor.onIntercept(pkgName, resIdBean)
                if (rel) {
                    return@launch result.invoke(true)
                }
            }
            result.invoke(false)
        }
    }

    /**
     * 移除充值拦截处理
     */
    fun removeRechargeIntercept(interceptBean: RechargeInterceptBean?) {
        synchronized(rechargeSet) {
            if (interceptBean != null && rechargeSet.contains(interceptBean)) {
                rechargeSet.remove(interceptBean)
            }
        }
    }

    /**
     * 移除游玩小游戏拦截处理
     */
    fun removePlayGameIntercept(interceptBean: PlayGameInterceptBean?) {
        synchronized(playGameSet) {
            if (interceptBean != null && playGameSet.contains(interceptBean)) {
                playGameSet.remove(interceptBean)
            }
        }
    }
}
