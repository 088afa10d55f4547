/*
 * Static helpers for copying, moving, deleting, walking and sizing files and directory trees
 * through java.io.File. Most String overloads turn a null path into false or 0 and otherwise wrap
 * the path in a File. copy and move choose the directory or file variant by what src is at call
 * time, and the directory variants recurse child by child into the file variants. Filters decide
 * file by file what move and delete act on, with ALWAYS_TRUE and ALWAYS_TRUE_2 as the defaults.
 * Many failures come back as false after the exception is printed, rather than being thrown.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.b2e.file;

import com.meta.p4n.a3.p4n_c2e_s4w.b2e.LazyUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.file.callback.FileFilter;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.file.callback.FilePairFilter;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.file.callback.FileVisitor;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.file.callback.OnProgress;
import com.meta.p4n.trace.Logger;
import com.meta.p4n.trace.interfaces.ILog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具类，接口尽量与File保持一致；
 */
public class FileUtil {
    public static final ILog log = Logger.get("FileUtil");

    /**
     * Default filter for delete(File) and delete(String): every file passes, so the whole tree is
     * removed.
     */
    public static final FileFilter ALWAYS_TRUE = new FileFilter() {
        @Override
        public boolean is(File file) {
            return true;
        }
    };

    /**
     * Default pair filter for the two-argument move overloads, so every source file is renamed
     * onto its target.
     */
    public static final FilePairFilter ALWAYS_TRUE_2 = new FilePairFilter() {
        @Override
        public boolean is(File f1, File f2) {
            return true;
        }
    };

    public static OnProgress EMPTY_PROGRESS_LISTENER = new OnProgress() {
        @Override
        public void on(float percent) {
        }
    };

    /**
     * 32768-byte read buffer for copyFile; with progress reported every 64 reads, full reads give
     * a report about every 2 MiB.
     */
    public static final int BUFF_SIZE = 32 * 1024;

    /**
     * Canonical paths make two spellings of one file, such as dir/../a.txt and a.txt, compare
     * equal; if resolving throws, the absolute path is used, which keeps such segments as written.
     */
    public static boolean isSame(File a, File b) {
        String pA, pB;
        try {
            pA = a.getCanonicalPath();
        } catch (Throwable e) {
            pA = a.getAbsolutePath();
        }
        try {
            pB = b.getCanonicalPath();
        } catch (Throwable e) {
            pB = b.getAbsolutePath();
        }
        return pA.equals(pB);
    }

    /**
     * 文件内容拷贝，当执行内容拷贝时【不会】产生任何文件（夹）副作用；
     *
     * @return 是否成功；
     */
    public static boolean copyFile(File src, File dst, OnProgress onProgress) {
        // A copy onto itself counts as done, because opening dst for writing below would truncate
        // the source before it is read.
        if (isSame(src, dst)) {
            onProgress.on(1);
            return true;
        }
        if (!src.isFile()) {
            log.w("not a file", src);
            return false;
        }
        FileInputStream fin = null;
        FileOutputStream fout = null;
        try {
            boolean done = false;
            // Kept as a double so the progress division below gives a fraction, not an integer.
            double total = src.length();
            fin = new FileInputStream(src);
            // Creates dst or truncates an existing one; its parent must already exist, which
            // copyDir ensures but this method does not.
            fout = new FileOutputStream(dst);
            FileChannel sc = fin.getChannel();
            FileChannel dc = fout.getChannel();
            ByteBuffer byteBuffer = ByteBuffer.allocate(BUFF_SIZE);
            int rc = -1;
            // Each pass clears the buffer, reads up to BUFF_SIZE bytes, then limits and rewinds
            // the buffer so the write takes exactly the bytes just read; a read of -1 is the only
            // normal exit.
            for (int i = 0; ; i++) {
                ((Buffer) byteBuffer).clear();
                rc = sc.read(byteBuffer);
                if (rc == -1) {
                    done = true;
                    break;
                } else {
                    ((Buffer) byteBuffer).limit(byteBuffer.position());
                    ((Buffer) byteBuffer).position(0);
                    dc.write(byteBuffer);
                }
                // Reports on passes 0, 64, 128 and so on: for a 10 MiB source, a full first read
                // gives 32768 / 10485760, about 0.003. An empty source exits on its first read,
                // before this division.
                if (i % 64 == 0) {
                    onProgress.on((float) (dc.size() / total));
                }
            }
            // done is only set by the end-of-file branch, so the final 1 is reported only for a
            // complete copy.
            if (done) {
                onProgress.on(1f);
            }
            return done;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        } finally {
            LazyUtil.close(fin, fout);
        }

    }

    /**
     * Returns true without touching anything when the filter declines the pair, and false when src
     * is missing or the rename fails.
     */
    public static boolean moveFile(File src, File dst, FilePairFilter filter) {
        try {
            if (!src.exists()) {
                return false;
            }
            if (filter.is(src, dst)) {
                // renameTo does not create missing parent folders, so they are made first.
                preWrite(dst);
                boolean result = src.renameTo(dst);
                return result;
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Recreates the tree under dst and renames each file into it; the source directories
     * themselves are not removed.
     */
    public static boolean moveDir(File src, File dst, FilePairFilter filter) {
        try {
            if (!src.exists()) {
                return false;
            }
            if (!mkdirs(dst)) {
                return false;
            }
            String[] childs = src.list();
            // A null listing counts as success here, whereas copyDir returns false for it.
            if (childs == null) {
                return true;
            }
            boolean ok = true;
            for (String name : childs) {
                File s = new File(src, name);
                File d = new File(dst, name);
                boolean result;
                if (s.isDirectory()) {
                    // Once one child fails, ok stays false and the ok && guard skips every later
                    // child.
                    result = ok && moveDir(s, d, filter);
                } else {
                    result = ok && moveFile(s, d, filter);
                }
                ok = result;
            }
            return ok;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Children are handled before the directory itself, so a folder whose subfolders were all
     * removed can go too. Files are never deleted; a directory still holding one fails delete and
     * stays.
     */
    public static void deleteAllEmptyDir(File dir) {
        if (!dir.exists()) {
            return;
        }
        if (dir.isDirectory()) {
            String[] childs = dir.list();
            if (childs != null) {
                for (String name : childs) {
                    deleteAllEmptyDir(new File(dir, name));
                }
            }
            dir.delete();
        }
    }

    /**
     * Depth-first walk that passes regular files only to the visitor; directories are never
     * passed.
     */
    public static void visit(File f, FileVisitor v) {
        if (!f.exists()) {
            return;
        }
        if (f.isDirectory()) {
            String[] childs = f.list();
            if (childs != null) {
                for (String name : childs) {
                    visit(new File(f, name), v);
                }
            }
        } else if (f.isFile()) {
            try {
                // An exception from the visitor is printed and the walk carries on with the next
                // file.
                v.on(f);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every regular file under path at any depth; a file path gives a list of just itself, and a
     * missing path gives an empty list.
     */
    public static List<File> children(File path) {
        List<File> ret = new ArrayList<File>();
        FileUtil.visit(path, ret::add);
        return ret;
    }

    /**
     * 文件（夹）内容拷贝，当执行内容拷贝时【不会】产生任何文件（夹）副作用；
     *
     * @return 是否成功；
     */
    public static boolean copy(File src, File dst) {
        // Anything that is not a directory, even a missing path, goes to copyFile, which returns
        // false for a non-file.
        if (src.isDirectory()) {
            return copyDir(src, dst);
        } else {
            return copyFile(src, dst);
        }
    }

    public static boolean copyDir(File src, File dst) {
        if (isSame(src, dst)) {
            return true;
        }
        // 目标目录本身必须存在，子文件才能写入
        if (!mkdirs(dst)) {
            return false;
        }
        String[] childs = src.list();
        // Null when src is not a readable directory.
        if (childs == null) {
            return false;
        }
        boolean ok = true;
        for (String name : childs) {
            File s = new File(src, name);
            File d = new File(dst, name);
            boolean result;
            if (s.isDirectory()) {
                // After the first failing child the guard skips the rest, so the copy stops part
                // way and returns false.
                result = ok && copyDir(s, d);
            } else {
                result = ok && copyFile(s, d);
            }
            ok = result;
        }
        return ok;
    }

    /**
     * 文件（夹）内容拷贝，当执行内容拷贝时【不会】产生任何文件（夹）副作用；
     *
     * @param src 文件路径
     * @param dst 文件路径
     * @return 是否成功；
     */
    public static boolean copy(String src, String dst) {
        if (src == null || dst == null) {
            return false;
        }
        return copy(new File(src), new File(dst));
    }

    /**
     * 文件内容拷贝，当执行内容拷贝时【不会】产生任何文件（夹）副作用；
     *
     * @return 是否成功；
     */
    public static boolean copyFile(File src, File dst) {
        return copyFile(src, dst, EMPTY_PROGRESS_LISTENER);
    }

    /**
     * 移动文件，如果dst已存在，尝试覆盖
     *
     * @param src
     * @param dst
     * @return 是否移动成功（会有相同文件存在）
     */
    public static boolean move(File src, File dst) {
        return move(src, dst, ALWAYS_TRUE_2);
    }

    /**
     * 移动文件，如果dst已存在，根据filter判断是否移动文件
     *
     * @param src
     * @param dst
     * @param filter
     * @return 是否移动成功（会有相同文件存在）
     */
    public static boolean move(File src, File dst, FilePairFilter filter) {
        if (src.isDirectory()) {
            return moveDir(src, dst, filter);
        } else {
            return moveFile(src, dst, filter);
        }
    }

    /**
     * 移动文件，如果dst已存在，尝试覆盖
     *
     * @param src
     * @param dst
     * @return 是否移动成功（会有相同文件存在）
     */
    public static boolean move(String src, String dst) {
        return move(src, dst, ALWAYS_TRUE_2);
    }

    /**
     * 移动文件，如果dst已存在，根据filter判断是否移动文件
     *
     * @param src
     * @param dst
     * @param filter
     * @return 是否移动成功（会有相同文件存在）
     */
    public static boolean move(String src, String dst, FilePairFilter filter) {
        if (src == null || dst == null) {
            return false;
        }
        return move(new File(src), new File(dst), filter);
    }

    public static boolean delete(String path) {
        if (path == null) {
            return false;
        }
        return delete(path, ALWAYS_TRUE);
    }

    public static boolean delete(File file) {
        return delete(file, ALWAYS_TRUE);
    }

    public static boolean delete(String path, FileFilter limit) {
        if (path == null) {
            return false;
        }
        return delete(new File(path), limit);
    }

    public static boolean delete(String path, long limit) {
        if (path == null) {
            return false;
        }
        return delete(new File(path), limit);
    }

    /**
     * 删除年龄大于timeLimit的文件
     *
     * @return 是否所有符合条件的文件都删除了
     */
    public static boolean delete(File path, final long timeLimit) {
        // now is read once, so every file in the walk is aged against the same instant.
        final long now = System.currentTimeMillis();
        return delete(path, new FileFilter() {
            @Override
            public boolean is(File file) {
                // Ages are in milliseconds: with timeLimit 60000, a file modified 90 seconds ago
                // gives 90000 > 60000 and is deleted; one modified 30 seconds ago is kept.
                return now - file.lastModified() > timeLimit;
            }
        });
    }

    /**
     * 删除所有符合条件的文件跟文件夹（文件到子文件夹）
     *
     * @param file  要删除的文件
     * @param limit 条件；
     * @return 是否所有符合条件的文件都删除了
     */
    public static boolean delete(File file, FileFilter limit) {
        // A null or missing target counts as already deleted.
        if (file == null) {
            return true;
        }
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            boolean canDeleteSelf = true;
            String[] childs = file.list();
            if (childs != null) {
                boolean ok = true;
                for (String name : childs) {
                    boolean result = ok && delete(new File(file, name), limit);
                    ok = result;
                }
                canDeleteSelf = ok;
            }
            //正式删除；
            boolean deleteOK = canDeleteSelf;
            // Listing again after the pass: the directory is removed only if it is now empty and
            // every child delete succeeded. If the filter kept files, it stays and the result is
            // still true when nothing failed.
            childs = file.list();
            if (childs == null || childs.length == 0) {
                if (canDeleteSelf) {
                    deleteOK = canDeleteSelf && file.delete();
                } else {
                    deleteOK = canDeleteSelf;
                }
            }
            return deleteOK;
        } else if (file.isFile()) {
            // A rejected file is left alone yet counted as success, since the result covers only
            // files that matched.
            if (limit.is(file)) {
                return file.delete();
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 删除所有空目录文件夹
     */
    public static void deleteAllEmptyDir(String dir) {
        deleteAllEmptyDir(new File(dir));
    }

    /**
     * 如果path不存在，则mkdirs
     */
    public static boolean mkdirs(String path) {
        if (path == null) {
            return false;
        }
        return mkdirs(new File(path));
    }

    /**
     * 如果path不存在，则mkdirs
     */
    public static boolean mkdirs(File path) {
        // Any existing path, even a regular file, counts as success; mkdirs also creates missing
        // parents.
        if (path.exists()) {
            return true;
        }
        return path.mkdirs();
    }

    /**
     * 确保写dst文件时不抛异常
     *
     * @param dst 文件对象
     * @return 是否在writable状态，如不是，则会尝试mkdirs确保可写
     */
    public static boolean preWrite(File dst) {
        // Only the parent folder is prepared; dst itself is not created. An existing dst, or a
        // path with no parent part, needs nothing.
        if (dst.exists()) {
            return true;
        }
        File parent = dst.getParentFile();
        if (parent == null || parent.exists()) {
            return true;
        } else {
            boolean md = parent.mkdirs();
            if (!md) {
                log.w("preWrite failed", dst);
            }
            return md;
        }
    }

    /**
     * 确保写dst文件时不抛异常
     *
     * @param dst 文件路径
     * @return 是否在writable状态，如不是，则会尝试mkdirs确保可写
     */
    public static boolean preWrite(String dst) {
        if (dst == null) {
            return false;
        }
        return preWrite(new File(dst));
    }

    /**
     * 获取文件（夹）大小字节数
     *
     * @param path 文件
     * @return 文件大小（字节）
     */
    public static long size(File path) {
        if (!path.exists()) {
            return 0;
        }
        if (path.isFile()) {
            return path.length();
        }
        long s = 0;
        if (path.isDirectory()) {
            // listFiles() is null for an unreadable directory, which then adds 0.
            File[] files = path.listFiles();
            if (files != null) {
                for (File f : files) {
                    s += size(f);
                }
            }
        }
        return s;
    }

    /**
     * 获取文件（夹）大小字节数
     *
     * @param path 文件
     * @return 文件大小（字节）
     */
    public static long size(String path) {
        if (path == null) {
            return 0;
        }
        return size(new File(path));
    }
}
