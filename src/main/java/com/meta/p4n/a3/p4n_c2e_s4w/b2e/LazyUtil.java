package com.meta.p4n.a3.p4n_c2e_s4w.b2e;

import java.io.Closeable;

public class LazyUtil {

    /**
     * Closes each non-null argument in order. A failing close is printed and the rest are still
     * closed, so this can sit in a finally block.
     */
    public static void close(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            if (c == null) {
                continue;
            }
            try {
                c.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
