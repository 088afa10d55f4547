/*
 * Rebuilds a ZIP archive so it keeps only a chosen set of entries. getRebuilds reads the central
 * directory that ZipParserUtil locates and makes one ZipChunkRebuild per record. It sorts these by
 * the offset getCdOffsetFiled reports and sizes each chunk to reach the next offset. rebuild
 * copies the kept chunks back to back into the output and records their new offsets. It then
 * writes their central directory records and a new end of central directory record.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.b2e.zip;

import com.meta.p4n.a3.p4n_c2e_s4w.b2e.IOUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.LazyUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.Seg;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.binary.bytes.IntBytesUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.file.FileUtil;
import com.meta.p4n.trace.Logger;
import com.meta.p4n.trace.interfaces.ILog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ZipRebuildUtil {
    public static final ILog log = Logger.get("zip-rebuild");
    /**
     * Signature that starts each central directory file header; parsing stops at the first record
     * without it.
     */
    public static final long MAGIC_CENTRAL_DIRECTORY = 0x02014b50;

    /**
     * Returns an empty list when there is no central directory. If reading fails partway, the
     * error is printed and the entries collected so far are returned, possibly before their chunk
     * sizes are set.
     */
    public static List<ZipChunkRebuild> getRebuilds(File in, long length) {
        List<ZipChunkRebuild> rebuilds = new ArrayList<>();
        Seg cdSeg = ZipParserUtil.getCentralDirSeg(in, length);
        if (cdSeg == null) {
            log.i("central directory is null when get rebuilds");
            return rebuilds;
        }
        RandomAccessFile inRaf = null;
        ZipChunkRebuild lastRebuild = null;
        byte[] buf;
        int cur;
        int fileNameLen;
        int extraLen;
        int commentLen;
        try {
            inRaf = new RandomAccessFile(in, "r");
            long cdOffset = cdSeg.begin;
            int cdSize = (int) (cdSeg.end - cdSeg.begin);
            buf = new byte[cdSize];
            inRaf.seek(cdOffset);
            inRaf.read(buf, 0, cdSize);
            cur = 0;
            // central directory file headers: name/extra/comment lengths at 28/30/32, name at 46
            while (IntBytesUtil.toU32(buf, cur) == MAGIC_CENTRAL_DIRECTORY) {
                fileNameLen = IntBytesUtil.toU16(buf, cur + 28);
                extraLen = IntBytesUtil.toU16(buf, cur + 30);
                commentLen = IntBytesUtil.toU16(buf, cur + 32);
                byte[] nameBytes = new byte[fileNameLen];
                System.arraycopy(buf, cur + 46, nameBytes, 0, fileNameLen);
                String fileName = new String(nameBytes);
                // A record is the 46-byte fixed header plus its name, extra and comment fields: a
                // 10-byte name with no extra or comment gives 56 bytes, which is also how far cur
                // advances.
                int fullLen = 46 + fileNameLen + extraLen + commentLen;
                ZipChunkRebuild rebuild = new ZipChunkRebuild();
                rebuild.name = fileName;
                rebuild.cdBytes = new byte[fullLen];
                System.arraycopy(buf, cur, rebuild.cdBytes, 0, fullLen);
                rebuilds.add(rebuild);
                cur += fullLen;
            }

            // Sorting by offset makes each entry's data end where the next begins, which the size
            // loop relies on.
            Collections.sort(rebuilds, (o1, o2) -> (int) (o1.getCdOffsetFiled() - o2.getCdOffsetFiled()));
            for (ZipChunkRebuild r : rebuilds) {
                if (lastRebuild != null) {
                    lastRebuild.chunkSize = r.getCdOffsetFiled() - lastRebuild.getCdOffsetFiled();
                }
                lastRebuild = r;
            }
            if (lastRebuild != null) {
                // The last entry runs to the central directory start: offsets 0, 100 and 250 with
                // the directory at 400 give sizes 100, 150 and 150.
                lastRebuild.chunkSize = cdOffset - lastRebuild.getCdOffsetFiled();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            LazyUtil.close(inRaf);
        }
        return rebuilds;
    }

    public static boolean rebuild(File in, long length, Set<String> using, File out) {
        List<ZipChunkRebuild> rebuilds = getRebuilds(in, length);
        return rebuild(in, rebuilds, using, out);
    }

    /**
     * Returns false on an empty list, when no entry name is in using, or when any step throws.
     * Otherwise the offsets of the kept entries in the list now hold their output positions.
     */
    public static boolean rebuild(File in, List<ZipChunkRebuild> rebuilds, Set<String> using, File out) {
        if (rebuilds.size() == 0) {
            log.e("rebuilds.size() == 0");
            return false;
        }
        RandomAccessFile inRaf = null;
        RandomAccessFile outRaf = null;
        try {
            FileUtil.preWrite(out);
            inRaf = IOUtil.raf(in, "r");
            outRaf = IOUtil.raf(out, "rw");
            // Truncates earlier content so no stale bytes remain past the new end record.
            outRaf.setLength(0);
            long lastCdOffset = 0;
            // Kept entries stay in list order, and names in using that match no entry are ignored.
            List<ZipChunkRebuild> using2 = new ArrayList<>();
            for (ZipChunkRebuild r : rebuilds) {
                if (using.contains(r.name)) {
                    using2.add(r);
                }
            }
            if (using2.size() == 0) {
                log.e("using.size() == 0");
                return false;
            }
            for (ZipChunkRebuild r : using2) {
                if (r.chunkSize == -1) {
                    throw new IOException(r.getCdFileNameField() + "has chunk size -1");
                }
                long inOfs = r.getCdOffsetFiled();
                long outOfs = lastCdOffset;
                long len = r.chunkSize;

                // Chunks are packed from offset 0, so lastCdOffset ends as the total data length
                // and the new central directory start.
                IOUtil.copy(inRaf.getChannel(), inOfs, outRaf.getChannel(), outOfs, len);

                r.setCdOffsetFiled(outOfs);
                lastCdOffset += len;
            }

            outRaf.seek(lastCdOffset);
            for (ZipChunkRebuild r : using2) {
                outRaf.write(r.cdBytes);
            }
            // end of central directory record
            long eocdOfs = outRaf.getFilePointer();
            // Fields in order are signature, two zero disk numbers, kept count twice, directory
            // size, directory offset and a zero comment length. Chunks of 100 and 150 bytes with
            // records of 60 and 70 bytes give size 130 and offset 250.
            outRaf.write(new byte[]{0x50, 0x4b, 0x05, 0x06});
            outRaf.write(new byte[]{0x00, 0x00, 0x00, 0x00});
            byte[] numB = new byte[2];
            IntBytesUtil.toB_U16(using2.size(), numB, 0);
            outRaf.write(numB);
            outRaf.write(numB);
            byte[] sizeB = new byte[4];
            IntBytesUtil.toB_U32(eocdOfs - lastCdOffset, sizeB, 0);
            outRaf.write(sizeB);
            byte[] eocdOfsB = new byte[4];
            IntBytesUtil.toB_U32(lastCdOffset, eocdOfsB, 0);
            outRaf.write(eocdOfsB);
            outRaf.write(new byte[]{0x00, 0x00});
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        } finally {
            LazyUtil.close(inRaf, outRaf);
        }
        return true;
    }
}
