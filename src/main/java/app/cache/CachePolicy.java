package app.cache;

import androidx.annotation.IntRange;

/**
 *     缓存策略接口
 * </p>
 */
public interface CachePolicy<T> {

	/**
	 *    获取缓存模式
	 * @return 缓存模式
	 */
	int getMode();


	/**
	 *     用于在定时缓存模式下获取缓存有效时间
	 * @return 缓存有效时间
	 */
	@IntRange(from = 0, to = Integer.MAX_VALUE)
	int getValidSeconds();


	/**
	 *     是否强制请求新数据
	 * @return 是否强制请求新数据
	 */
	boolean isForceRefresh();


	/**
	 *     针对具体数据类型判断是否需要缓存数据
	 * @param newData 准备缓存的数据
	 * @return true 缓存数据，否则不缓存
	 */
	boolean shouldCache(T newData);
}
