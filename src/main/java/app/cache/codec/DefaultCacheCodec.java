/*
 * One shared instance turns any value into JSON text with a single Gson, and back into the Type
 * the caller names. Decoding therefore depends on that Type matching what was encoded.
 */
package app.cache.codec;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import app.cache.CacheCodec;

/**
 * Stores cached values as JSON text.
 */
public class DefaultCacheCodec implements CacheCodec<String> {

    private static final DefaultCacheCodec INSTANCE = new DefaultCacheCodec();

    private final Gson gson = new Gson();

    public static DefaultCacheCodec getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public <F> String encode(@NonNull F data) {
        return gson.toJson(data);
    }

    @NonNull
    @Override
    public <F> F decode(@NonNull String cacheInfo, @NonNull Type type) {
        return gson.fromJson(cacheInfo, type);
    }
}
