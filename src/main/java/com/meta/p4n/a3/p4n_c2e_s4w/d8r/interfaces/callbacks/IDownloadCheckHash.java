/*
 * A callback that receives a hash string together with its target hash.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks;

/**
 * @description 文件校验 回调
 */
public interface IDownloadCheckHash {
    void on(String hash, String targetHash);
}
