/*
 * Records preload entries by original URL in insertion order and serves as the queue between the
 * controller and its workers. Workers take the newest idle entry, and eviction starts from the
 * oldest. Each method locks the instance, so status reads and writes are atomic with respect to
 * one another.
 */
package app.video.preload

class PreloadCache {

    /**
     * Insertion order is kept, so the first entry is the oldest; register moves a repeated URL to
     * the end.
     */
    private val lru = LinkedHashMap<String, PreloadVideoWrapper>()

    @Synchronized
    fun count(): Int {
        return lru.size
    }

    @Synchronized
    fun acquireIdle(): PreloadVideoWrapper? {
        val entry = findIdle()
        // The entry is marked LOADING under the same lock that found it, so two workers never take
        // one entry.
        entry?.status = PreloadVideoWrapper.STATUS_LOADING
        return entry
    }

    @Synchronized
    fun findIdle(): PreloadVideoWrapper? {
        // findLast picks the most recently registered idle entry, so newer requests load first.
        return lru.values.findLast { PreloadVideoWrapper.STATUS_IDLE == it.status }
    }

    @Synchronized
    fun removeEntry(url: String) {
        lru.remove(url)
    }

    @Synchronized
    fun evictOldest(): PreloadVideoWrapper? {
        // An idle entry is removed at once; a loading one is only marked aborted and its loader removes it after it stops.
        val first = lru.entries.firstOrNull()
        val entry = first?.value
        if (entry?.status == PreloadVideoWrapper.STATUS_IDLE) {
            first?.let { lru.remove(it.key) }
        }
        // The status is also set on an entry that was just removed; with an empty map this returns
        // null.
        entry?.status = PreloadVideoWrapper.STATUS_ABORTED
        return entry
    }

    @Synchronized
    fun clear() {
        lru.clear()
    }

    /**
     * 注册新的链接，之前加载过的需要提到链表后方，调用淘汰老的方法时优先中止最前方的
     *
     * @return 是否新链接
     */
    @Synchronized
    fun register(url: String, proxyUrl: String): Boolean {
        val existing = lru[url]
        return if (existing == null) {
            // 新的
            lru[url] = PreloadVideoWrapper(url, proxyUrl)
            true
        } else {
            // 已缓存过的，移到最后
            val old = lru.remove(url)
            // old is the same object as existing, so its status stays unchanged and only its
            // position moves.
            existing.status = old?.status ?: existing.status
            lru[url] = existing
            false
        }
    }

    @Synchronized
    fun getEntry(url: String): PreloadVideoWrapper? {
        return lru[url]
    }

}
