package com.meta.vest.quickstart.lock

/**
 * 锁区状态检测器基类
 */
abstract class AbsLockStatusDetector {

    /**
     * 锁区状态的来源
     */
    enum class Source {
        CACHE,
        API,
        LOCAL
    }

    /**
     * 一次检测的结果：锁的 key、是否锁区、以及结果从哪里得到
     */
    data class LockInfo(
        val key: String,
        val isLock: Boolean,
        val source: Source
    )
}
