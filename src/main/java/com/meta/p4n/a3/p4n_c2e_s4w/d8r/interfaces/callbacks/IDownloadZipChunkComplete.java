/*
 * A callback that receives a file name plus the start and end positions of its chunk.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks;

/**
 * @description 块下载完成 回调
 */
public interface IDownloadZipChunkComplete {
    void on(String fileName, long startPos, long endPos);
}
