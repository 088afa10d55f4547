/*
 * A callback that receives the target File once a rebuild is reported.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks;

import java.io.File;

/**
 * @description Zip重组后的 回调
 */
public interface IDownloadZipRebuildComplete {
    void on(File target);
}
