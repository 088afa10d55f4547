/*
 * Holds one zip entry as ZipParserUtil.parseCentralDir reads it from the central directory, with
 * its byte span in the file; -1 or null marks a field not yet set.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.b2e.zip;

public class SimZipLocalFile {
    /**
     * 本地文件头起始地址——包括头跟数据；
     */
    public long begin = -1;

    /**
     * 本地文件头末尾地址——包括头跟数据；
     */
    public long end = -1;

    /**
     * 根据文件名筛选
     */
    public String fileName = null;

    /**
     * 文件名字段长度，没用；
     */
    public int fileNameLength = -1;

    /**
     * 压缩后大小；
     */
    public long compressSize = -1;

    /**
     * 扩展字段长度；
     */
    public int extLength = -1;

    /**
     * 没用，注释长度；
     */
    public int commentLength = -1;
}
