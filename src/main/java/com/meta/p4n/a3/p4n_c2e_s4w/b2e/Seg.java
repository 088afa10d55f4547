package com.meta.p4n.a3.p4n_c2e_s4w.b2e;

/**
 * Byte range of a file, begin inclusive and end exclusive.
 */
public class Seg {
    public final long begin;
    public final long end;

    public Seg(long begin, long end) {
        this.begin = begin;
        this.end = end;
    }

    @Override
    public String toString() {
        return "Seg{" + begin + ", " + end + '}';
    }
}
