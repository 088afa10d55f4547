/*
 * A predicate over names; returning true marks a name as predefined.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks;

/**
 * @description 预定义ZIP块的过滤器
 */
public interface IDownloadZipPreChunkFilter {
    boolean isPre(String name);
}
