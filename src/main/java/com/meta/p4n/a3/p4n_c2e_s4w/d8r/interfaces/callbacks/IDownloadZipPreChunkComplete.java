/*
 * A callback that receives a set of names, so each name appears only once.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks;

import java.util.Set;

/**
 * @description 预定Zip块下载完成
 */
public interface IDownloadZipPreChunkComplete {
    void handle(Set<String> names);
}
