package app.cache;

/**
 *    缓存策略生成器
 * </p>
 */
public class CachePolicies {

	public static CachePolicy persistentPolicy;
	public static CachePolicy cacheOnErrorPolicy;
	public static CachePolicy noCachePolicy;

	/**
	 * Created on the first call and reused afterwards. Mode 3, with validSeconds 0 and
	 * forceRefresh false.
	 */
	public static CachePolicy getCacheOnErrorPolicy() {
		if (cacheOnErrorPolicy == null) {
			cacheOnErrorPolicy =
					new CachePolicyBase() {
						@Override
						public int getMode() {
							return 3;
						}
					};
		}
		return cacheOnErrorPolicy;
	}

	/**
	 * Mode 0 makes CacheHelper skip both writing and reading.
	 */
	public static CachePolicy getNoCachePolicy() {
		if (noCachePolicy == null) {
			noCachePolicy =
					new CachePolicyBase() {
						@Override
						public int getMode() {
							//不使用缓存
							return 0;
						}
					};
		}
		return noCachePolicy;
	}


	/**
	 *     创建定时缓存策略
	 * @param validSeconds 有效时间(秒)
	 * @return 定时缓存策略
	 */
	public static CachePolicy createTimedPolicy(int validSeconds) {
		return createTimedPolicy(validSeconds, false);
	}


	/**
	 *     创建定时缓存策略
	 * @param validSeconds 有效时间(秒)
	 * @param forceRefresh 是否强制请求新数据
	 * @return 定时缓存策略
	 */
	public static CachePolicy createTimedPolicy(int validSeconds, boolean forceRefresh) {
		// A new instance on every call, because the validity and the refresh flag differ per
		// caller. For example, 60 seconds becomes a 60000 ms timeout in loadCache.
		CachePolicyBase policy =
				new CachePolicyBase() {
					@Override
					public int getMode() {
						//定时缓存
						return 2;
					}
				};
		policy.setValidSeconds(validSeconds);
		policy.setForceRefresh(forceRefresh);
		return policy;
	}

	/**
	 *     生成永久缓存策略
	 * @return 永久缓存策略
	 */
	public static <T> CachePolicy<T> getPersistentPolicy() {
		// Mode 4. loadCache passes the timeout -233 for it, as it does for every mode except 2.
		if (persistentPolicy == null) {
			persistentPolicy =
					new CachePolicyBase() {
						@Override
						public int getMode() {
							return 4;
						}
					};
		}
		return persistentPolicy;
	}

	/**
	 *    基础定义
	 */
	public static abstract class CachePolicyBase<T> implements CachePolicy<T> {

		public int validSeconds = 0;
		public boolean forceRefresh = false;

		@Override
		public int getValidSeconds() {
			return validSeconds;
		}

		public void setValidSeconds(int validSeconds) {
			this.validSeconds = validSeconds;
		}

		@Override
		public boolean isForceRefresh() {
			return forceRefresh;
		}

		public void setForceRefresh(boolean forceRefresh) {
			this.forceRefresh = forceRefresh;
		}

		@Override
		public boolean shouldCache(T newData) {
			return true;
		}
	}
}
