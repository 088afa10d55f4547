/*
 * Converts data of any type to a cache form T and back, given a target Type.
 */
package app.cache;

import androidx.annotation.NonNull;

import java.lang.reflect.Type;

public interface CacheCodec<T> {

	@NonNull
	<F> T encode(@NonNull F data);

	@NonNull
	<F> F decode(@NonNull T cacheInfo, @NonNull Type type);
}
