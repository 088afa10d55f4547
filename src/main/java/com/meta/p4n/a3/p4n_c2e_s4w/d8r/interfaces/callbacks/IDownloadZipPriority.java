/*
 * Maps each file name to an int priority; a lambda can supply it.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks;

/**
 * @description Zip块的 优先级
 */
public interface IDownloadZipPriority {
    int get(String fileName);
}
