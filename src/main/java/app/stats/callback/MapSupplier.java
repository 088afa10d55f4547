package app.stats.callback;

import java.util.Map;

/**
 * 无参 Map 提供接口。
 */
public interface MapSupplier {
    /**
     * Values are plain Objects, so readers must cast each entry.
     */
    Map<String, Object> get();
}
