/*
 * Holds one shared long constant, PROGRESS_MAX, equal to 100,000.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.d8r.constant;

public class Values {
    public static final long PROGRESS_MAX = 100_000L;
}
