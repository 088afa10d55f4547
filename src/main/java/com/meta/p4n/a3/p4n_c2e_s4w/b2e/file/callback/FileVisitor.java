/*
 * Called by FileUtil.visit once for each regular file found.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.b2e.file.callback;

import java.io.File;

public interface FileVisitor {
    void on(File file);
}
