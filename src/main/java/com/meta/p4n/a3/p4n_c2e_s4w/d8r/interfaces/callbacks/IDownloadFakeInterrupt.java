/*
 * A single-method callback that receives an integer code for a fake interrupt.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.callbacks;

/**
 * description：伪打断 回调
 */

public interface IDownloadFakeInterrupt {
    void on(int code);
}
