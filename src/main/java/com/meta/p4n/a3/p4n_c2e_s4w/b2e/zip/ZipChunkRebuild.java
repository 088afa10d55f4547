/*
 * Holds one entry's central directory record as raw bytes, with its name and rebuilt chunk size,
 * and reads or rewrites fields at fixed offsets in that record.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.b2e.zip;

import com.meta.p4n.a3.p4n_c2e_s4w.b2e.binary.bytes.IntBytesUtil;

public class ZipChunkRebuild {
    /**
     * 从本地文件头开始，到数据为止的数据段，在重构时，有多少个字节；
     */
    public long chunkSize = -1;
    /**
     * 重构后的中心目录数据；
     */
    public byte[] cdBytes = null;
    /**
     * 文件名；
     */
    public String name = null;

    /**
     * @param offset 根据在重构中本地文件头偏移，改写中心目录文件头偏移量字段；
     */
    public void setCdOffsetFiled(long offset) {
        // Bytes 42 to 45 of a central directory record hold the offset of the entry's local
        // header.
        IntBytesUtil.toB_U32(offset, cdBytes, 42);
    }

    public long getCdOffsetFiled() {
        return IntBytesUtil.toU32(cdBytes, 42);
    }

    /**
     * @return 中心目录中的文件名字段；
     */
    public String getCdFileNameField() {
        // The name length sits at byte 28 and the name starts at byte 46; it is decoded with the
        // platform default charset.
        int fileNameLength = IntBytesUtil.toU16(cdBytes, 28);
        byte[] fileNameBytes = new byte[fileNameLength];
        System.arraycopy(cdBytes, 46, fileNameBytes, 0, fileNameLength);
        String filename = new String(fileNameBytes);
        return filename;
    }

    @Override
    public String toString() {
        return "ZipChunkRebuild{" +
                "offset=" + getCdOffsetFiled() +
                ", chunkSize=" + chunkSize +
                ", name='" + name + '\'' +
                '}';
    }
}
