package app.cache;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.meta.common.base.LibApp;
import com.meta.net.cache.impl.DiskCache;
import com.meta.net.http.OnHttpInitializeCall;
import com.meta.p4n.tags.Initialize;
import com.meta.p4n.tags.enums.initialize.ProcessType;

import java.io.File;
import java.lang.reflect.Type;

import app.cache.codec.DefaultCacheCodec;
import retrofit2.Call;

/**
 *    缓存策略辅助类
 * </p>
 */
public class CacheHelper {

	public static OnHttpInitializeCall<String> keyProvider;

	public static void setKeyProvider(OnHttpInitializeCall<String> keyProviderCall) {
		CacheHelper.keyProvider = keyProviderCall;
	}

	/**
	 * Returns the provider's prefix. Returns "" when no provider is set or it returns null or
	 * empty.
	 */
	public static String getKeyPrefix() {
		OnHttpInitializeCall<String> provider = keyProvider;
		if (provider != null) {
			String keyPrefix = provider.onCall();
			if (!isEmpty(keyPrefix)) {
				return keyPrefix;
			}
		}
		return "";
	}

	/**
	 * Started with the app, among the tasks that run at once (priority 30000 and up), so that the
	 * first requests with a cache policy already keep their answers under the app's cache
	 * directory, 20 MB at most.
	 */
	@Initialize(process = ProcessType.H, priority = 50000)
	public static void initHttpCache() {
		initDiskCache(new File(LibApp.INSTANCE.getContext().getCacheDir(), "http"), 20 * 1024 * 1024, 0);
	}

	public static void initDiskCache(File diskCacheDir, int diskCacheSize, long notifyUnknownErrorTimes) {
		DiskCache.INSTANCE.setCacheCodec(DefaultCacheCodec.getInstance());
		DiskCache.INSTANCE.initDiskCache(diskCacheDir, diskCacheSize, notifyUnknownErrorTimes);
	}

	/**
	 *    写入缓存信息
	 * @param call Call对象
	 * @param cachePolicy 缓存策略
	 * @param data 缓存数据
	 * @param <T> 泛型
	 */
	public static <T> void cacheResult(
			@NonNull Call<T> call, @NonNull CachePolicy<T> cachePolicy, @NonNull T data) {
		//如果不需要缓存，就直接返回
		if (cachePolicy.getMode() == 0) {
			return;
		}
		//检查是否需要缓存
		if (!cachePolicy.shouldCache(data)) {
			return;
		}
		// The key must match the one loadCache builds for the same request and prefix, otherwise
		// the entry is never read back.
		String storeKey = buildCacheKey(call);
		DiskCache.INSTANCE.writeObjectFile(storeKey, data);
	}

	//构建缓存Key
	public static <T> String buildCacheKey(@NonNull Call<T> call) {
		// Request string, then "_", then the prefix. The same request under a different prefix
		// gets its own entry.
		return call.request().toString() + "_" + getKeyPrefix();
	}

	/**
	 *    依据策略加载数据，如果策略配置不使用缓存，那么直接返回null
	 *
	 * @param call Call对象
	 * @param type 存储数据类型的Type
	 * @param policy 缓存策略
	 * @param resultCallback 加载结果回调
	 * @param <T> 泛型
	 */
	public static <T> void loadCache(
			@NonNull Call<T> call,
			@NonNull Type type,
			@NonNull CachePolicy<T> policy,
			Consumer<T> resultCallback) {
		//如果缓存模式指定为不使用缓存，就直接返回null
		if (policy.getMode() == 0) {
			// Mode 0 and forceRefresh both answer null at once without touching disk, so
			// resultCallback must not be null.
			resultCallback.accept(null);
			return;
		}
		//强制重新请求网络
		if (policy.isForceRefresh()) {
			resultCallback.accept(null);
			return;
		}
		String storeKey = buildCacheKey(call);
		//非定时缓存时传入的特殊值
		long timeoutMillis = -233L;
		if (policy.getMode() == 2) {
			// Multiplying by 1000L widens to long first. 3000000 seconds gives 3000000000 ms with
			// no int overflow.
			timeoutMillis = policy.getValidSeconds() * 1000L;
		}
		DiskCache.INSTANCE.readObjectCache(storeKey, type, timeoutMillis, resultCallback);
	}

	public static void clearDiskCache() {
		DiskCache.INSTANCE.clearDiskCache();
	}

	public static boolean isEmpty(CharSequence str) {
		// Both null and "" count as empty.
		return str == null || str.length() == 0;
	}
}
