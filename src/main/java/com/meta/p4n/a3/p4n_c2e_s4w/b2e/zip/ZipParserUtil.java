/*
 * Locates a zip file's central directory through its end record and turns the directory's entries
 * into SimZipLocalFile spans. parseEnd searches a window at the file's end, by default the last
 * DEFAULT_END_CHECK_SIZE bytes, and returns the directory as a Seg from its offset to offset plus
 * size. parseCentralDir walks the records in that Seg, sorts them by local header offset and
 * derives where each entry ends. File and String overloads open the file read-only and close it,
 * while RandomAccessFile overloads leave the caller's file open. Failures are logged and give
 * null.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.b2e.zip;

import com.meta.p4n.a3.p4n_c2e_s4w.b2e.IOUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.LazyUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.Seg;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.binary.bytes.IntBytesUtil;
import com.meta.p4n.trace.Logger;
import com.meta.p4n.trace.interfaces.ILog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ZipParserUtil {
    public static final ILog log = Logger.get("ZipParser");

    /**
     * 文件结束位置查找最大范围，以后如果发现查找不到可能是文件内容错乱或者注释长度超过此值，可以考虑扩大此值；
     */
    public static final int DEFAULT_END_CHECK_SIZE = 4096;
    public static final long MAGIC_CENTRAL_DIRECTORY = 33639248;
    public static final long MAGIC_END_OF_CENTRAL_DIRECTORY = 101010256;

    public static final byte[] ENCODE_MAGIC = {-70, -38, -85, -80, -61, 79, 38, -11, 5, -11, -31, 7};

    public static Seg getCentralDirSeg(File zip) {
        if (!zip.exists()) {
            return null;
        }
        // A 10000-byte file is searched from 5904 to 10000; a 1000-byte file is searched whole
        // from 0.
        long begin = Math.max(0, zip.length() - DEFAULT_END_CHECK_SIZE);
        Seg end = parseEnd(zip, begin, zip.length() - begin);
        return end;
    }

    public static List<SimZipLocalFile> getZipLocalFiles(File zip) {
        return parseCentralDir(zip, getCentralDirSeg(zip));
    }

    /**
     * Moves the file pointer to the last ENCODE_MAGIC.length bytes; a file shorter than that makes
     * seek throw an IOException to the caller.
     */
    public static boolean isEncode(RandomAccessFile zip) throws IOException {
        zip.seek(zip.length() - ENCODE_MAGIC.length);
        byte[] actual = new byte[ENCODE_MAGIC.length] ;
        zip.read(actual);
        for (int i = 0; i < actual.length; ++i) {
            if (actual[i] != ENCODE_MAGIC[i]) {
                return false;
            }
        }
        return true;
    }


    public static List<SimZipLocalFile> parseCentralDir(File zip, Seg centralDir) {
        return parseCentralDir(zip.getAbsolutePath(), centralDir);
    }

    public static Seg parseEnd(File zip, long offset, long endCheckSize) {
        return parseEnd(zip, new Seg(offset, offset + endCheckSize));
    }

    /**
     * The caller supplies the length and keeps ownership of raf, which is not closed here.
     */
    public static List<SimZipLocalFile> getZipLocalFiles(RandomAccessFile zip, long zipLength) {
        long begin = Math.max(0, zipLength - DEFAULT_END_CHECK_SIZE);
        return parseCentralDir(zip, parseEnd(zip, begin, zipLength - begin));
    }

    /**
     * A null centralDir, as returned when no end record is found, fails in the RandomAccessFile
     * overload and comes back as null with the error logged.
     */
    public static List<SimZipLocalFile> parseCentralDir(String zip, Seg centralDir) {
        RandomAccessFile raf = null;
        try {
            // Mode "r" only needs read permission and does not create a missing file.
            raf = new RandomAccessFile(zip, "r");
            return parseCentralDir(raf, centralDir);
        } catch (Throwable e) {
            log.e(e);
            return null;
        } finally {
            LazyUtil.close(raf);
        }
    }

    public static Seg parseEnd(File zip, Seg end) {
        return parseEnd(zip.getAbsolutePath(), end);
    }

    /**
     * Uses the given length as the end of data, so the end record's comment must finish exactly
     * there.
     */
    public static Seg getCentralDirSeg(File zip, long length) {
        if (!zip.exists()) {
            return null;
        }
        long begin = Math.max(0, length - DEFAULT_END_CHECK_SIZE);
        Seg end = parseEnd(zip, begin, length - begin);
        return end;
    }

    public static Seg parseEnd(String zip, long offset, long endCheckSize) {
        return parseEnd(zip, new Seg(offset, offset + endCheckSize));
    }

    public static Seg parseEnd(String zip, Seg end) {
        RandomAccessFile raf = null;
        try {
            // Mode "r" only needs read permission and does not create a missing file.
            raf = new RandomAccessFile(zip, "r");
            return parseEnd(raf, end);
        } catch (Throwable e) {
            log.e(e);
            return null;
        } finally {
            LazyUtil.close(raf);
        }
    }

    public static List<SimZipLocalFile> parseCentralDir(RandomAccessFile raf, Seg centralDir) {
        MappedByteBuffer map = null;
        try {
            long offset = centralDir.begin;
            int len = (int) (centralDir.end - offset);
            byte[] bytes = new byte[len];
            map = IOUtil.map(raf, FileChannel.MapMode.READ_ONLY, offset, len);
            map.get(bytes);

            List<SimZipLocalFile> list = new ArrayList<SimZipLocalFile>();
            int pos = 0;
            while (IntBytesUtil.toU32(bytes, pos) == MAGIC_CENTRAL_DIRECTORY) {
                SimZipLocalFile file = new SimZipLocalFile();
                // In the fixed 46-byte record header, offsets 20, 28, 30, 32 and 42 hold
                // compressed size, name, extra and comment lengths, and local header offset.
                file.compressSize = IntBytesUtil.toU32(bytes, pos + 20);
                int fileNameLength = IntBytesUtil.toU16(bytes, pos + 28);
                int extraLength = IntBytesUtil.toU16(bytes, pos + 30);
                int commentLength = IntBytesUtil.toU16(bytes, pos + 32);
                file.begin = IntBytesUtil.toU32(bytes, pos + 42);
                byte[] fileNameBytes = new byte[fileNameLength];
                System.arraycopy(bytes, pos + 46, fileNameBytes, 0, fileNameLength);
                String filename = new String(fileNameBytes);
                file.fileName = filename;
                file.fileNameLength = fileNameLength;
                file.extLength = extraLength;
                // A record with a 10-byte name, 9 extra bytes and no comment advances pos by 46 +
                // 10 + 9 + 0 = 65.
                pos += 46 + fileNameLength + extraLength + commentLength;
                list.add(file);
            }
            // Directory order need not match file order, so entries are sorted by local header
            // offset before ends are derived.
            Collections.sort(list, new Comparator<SimZipLocalFile>() {
                @Override
                public int compare(SimZipLocalFile a, SimZipLocalFile b) {
                    return Long.compare(a.begin, b.begin);
                }
            });
            //计算结束位置；
            SimZipLocalFile last = null;
            // Offsets 0, 120 and 500 with the directory at 900 give spans 0-120, 120-500 and
            // 500-900, each covering header, data and anything up to the next header.
            for (SimZipLocalFile f : list) {
                if (last != null) {
                    last.end = f.begin;
                }
                last = f;
            }
            if (last != null) {
                last.end = centralDir.begin;
            }
            return list;
        } catch (Throwable e) {
            log.e(e);
            return null;
        } finally {
            IOUtil.release(map);
        }
    }

    public static Seg parseEnd(RandomAccessFile raf, long offset, long endCheckSize) {
        return parseEnd(raf, new Seg(offset, offset + endCheckSize));
    }

    /**
     * 解析中心目录范围，首先查找结束头；
     */
    public static Seg parseEnd(RandomAccessFile raf, Seg end) {
        MappedByteBuffer map = null;
        try {
            long offset = end.begin;
            int len = (int) (end.end - offset);
            byte[] bytes = new byte[len];
            map = IOUtil.map(raf, FileChannel.MapMode.READ_ONLY, offset, len);
            map.get(bytes);
            // Without a comment the end record is exactly the window's last 22 bytes.
            int pos = len - 22;
            long possible = IntBytesUtil.toU32(bytes, pos);
            log.i("magic", "0x" + Long.toHexString(possible));
            if (possible == MAGIC_END_OF_CENTRAL_DIRECTORY) {
                // Bytes 12 and 16 of the end record hold the directory size and its file offset.
                long size = IntBytesUtil.toU32(bytes, pos + 12);
                long pos_of_dir = IntBytesUtil.toU32(bytes, pos + 16);
                return new Seg(pos_of_dir, pos_of_dir + size);
            } else {
                // 结束头后面带有注释时，从后向前查找签名的最后一个字节0x06
                pos += 4;
                // The scan runs down to index 3, the lowest position where a four-byte signature
                // can still start at s = pos - 3.
                byte magic5 = 0x00;
                while (pos >= 3) {
                    magic5 = bytes[pos];
                    if (magic5 == 0x06) {
                        int s = pos - 3;
                        possible = IntBytesUtil.toU32(bytes, s);

                        if (possible == MAGIC_END_OF_CENTRAL_DIRECTORY) {
                            int comment_len = IntBytesUtil.toU16(bytes, s + 20);
                            // A hit counts only if record plus comment reach the window end
                            // exactly: a record at len - 32 with a 10-byte comment gives s + 22 +
                            // 10 = len. Signature bytes that occur by chance inside a comment or
                            // data fail this.
                            if (s + 22 + comment_len == len) {
                                long size = IntBytesUtil.toU32(bytes, s + 12);
                                long pos_of_dir = IntBytesUtil.toU32(bytes, s + 16);
                                return new Seg(pos_of_dir, pos_of_dir + size);
                            }
                        }
                    }
                    pos--;
                }
                log.e("find nothing");
                return null;
            }
        } catch (Throwable e) {
            log.e(e);
            return null;
        } finally {
            IOUtil.release(map);
        }
    }
}
