/*
 * Two identical tables mapping StorageType ordinals to case numbers, SHOW to 1 and CLCIK to 2,
 * each sized by the enum's constant count and filled in the static initializer.
 */
package app.config.storage;

import com.meta.home.recommend.rerank.StorageType;

public final class StorageTypeSwitchMap {
    /**
     * Any other StorageType constant maps to the default 0.
     */
    public static final int[] $SwitchMap$com$meta$home$recommend$rerank$StorageType = new int[StorageType.values().length];
    public static final int[] $SwitchMap$com$meta$home$recommend$rerank$StorageType$;

    static {
        $SwitchMap$com$meta$home$recommend$rerank$StorageType[StorageType.SHOW.ordinal()] = 1;
        $SwitchMap$com$meta$home$recommend$rerank$StorageType[StorageType.CLCIK.ordinal()] = 2;
        $SwitchMap$com$meta$home$recommend$rerank$StorageType$ = new int[StorageType.values().length];
        $SwitchMap$com$meta$home$recommend$rerank$StorageType$[StorageType.SHOW.ordinal()] = 1;
        $SwitchMap$com$meta$home$recommend$rerank$StorageType$[StorageType.CLCIK.ordinal()] = 2;
    }
}
