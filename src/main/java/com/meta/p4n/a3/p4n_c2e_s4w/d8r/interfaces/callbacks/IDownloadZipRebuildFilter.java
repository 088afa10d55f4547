/*
 * Maps a file name to the File where that entry should be saved.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks;

import java.io.File;

/**
 * @description Zip的重建过滤器
 */
public interface IDownloadZipRebuildFilter {
    File saveTo(String fileName);
}
