/*
 * A callback whose check method takes no input and returns nothing.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks;

/**
 * @description 最后检查
 */
public interface IDownloadZipFinalCheck {
    void check();
}
