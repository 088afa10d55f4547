/*
 * Holds one value loaded through a getter and reloads it based on two predicates checked against
 * the current value. The first get loads it under the instance lock. After that, a value past the
 * trigger is reloaded in the background, and a value also past expiry is reloaded on the caller's
 * thread before get returns.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.flux;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 缓存元素持有者。空间换时间！
 *
 * 给它一个缓存元素的实际获取函数，它会持有一个缓存对象，并根据设定的参数，阈值（触发重新获取数据）和最大周期。
 *
 * ExpiredCache 线程安全
 */

public class ExpiredCache<T> {

	/**
	 * Static, so background refreshes of every cache share these eight threads.
	 */
	public static final Executor async = Executors.newFixedThreadPool(8);

	public final Getter<T> cacheGetter;
	public final Judges<T> isTrigger;
	public final Judges<T> isExpired;

	public interface Getter<T> {
		/**
		 * @param oldVar 上一次的结果
		 * @return 返回新结果（可以是上一次的结果）
		 */
		T get(T oldVar);
	}

	public interface Judges<T> {
		boolean is(T elem);
	}

	/**
	 * @param cacheGetter 数据获取动作必须是原子的
	 * @param isTrigger 阈值
	 * @param isExpired 最大周期
	 */

	public ExpiredCache(Getter<T> cacheGetter, Judges<T> isTrigger, Judges<T> isExpired) {

		if (cacheGetter == null) {
			throw new NullPointerException("getter can not be null");
		}

		if (isTrigger == null) {
			throw new NullPointerException("isTrigger can not be null");
		}

		if (isExpired == null) {
			throw new NullPointerException("isExpired can not be null");
		}

		this.cacheGetter = cacheGetter;
		this.isTrigger = isTrigger;
		this.isExpired = isExpired;
	}

	public volatile T cache = null;

	/**
	 * 强制刷新
	 */
	public void forceRefresh() {
		synchronized (this) {
			cache = cacheGetter.get(cache);
		}
	}

	/**
	 * 获取数据
	 *
	 * @return 很高概率不阻塞
	 */
	public T get() {

		if (cache == null) {
			synchronized (this) {
				if (cache == null) {
					cache = cacheGetter.get(cache);
				}
			}
		}

		// An expired value makes the caller wait for refresh, while a value that has only been
		// triggered is returned at once, stale.
		if (isTrigger.is(cache)) {
			if (isExpired.is(cache)) {
				refresh();
			} else {
				async.execute(this::refresh);
			}
		}

		return cache;
	}

	public void refresh() {
		synchronized (this) {
			// Re-checked under the lock, so refreshes queued while another ran are skipped once
			// the new value no longer trips the trigger.
			if (isTrigger.is(cache))
				cache = cacheGetter.get(cache);
		}
	}

}
