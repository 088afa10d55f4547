/*
 * Holds one file's path, size in bytes and hash, as getAllFiles records them.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.c4n.errorinfo;

public class FileInfo {
    public String filePath;
    public long fileSize;
    public String fileHash;

    public FileInfo(String filePath, long fileSize, String fileHash) {
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.fileHash = fileHash;
    }
}
