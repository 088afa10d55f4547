/*
 * Holds a response with a return code, a message and a list of entries, each pairing a memory
 * condition with a download size as longs. The outer class and its nested class both implement
 * Serializable, so a whole response, list included, can be written with Java serialization or
 * passed where a Serializable is required. Both toString methods print every field for logging.
 */
package com.meta.box.component.ad.predownload;

import java.io.Serializable;
import java.util.List;

/**
 * 文件描述：预安装下载大小
 */
public class PreDownloadSize implements Serializable {

    public int return_code;
    public String return_msg;
    /**
     * Java serialization writes this list and each element in it, so every element must itself be
     * Serializable.
     */
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public int getReturn_code() {
        return return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    @Override
    public String toString() {
        // The data part comes from List.toString, which in turn calls DataBean.toString on each
        // entry, or prints "null" when the list is unset.
        return "PreDownloadSize{" +
                "return_code=" + return_code +
                ", return_msg='" + return_msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Needs its own Serializable, or writing a non-empty data list throws
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {
        public long memoryCondition;
        public long downloadSize;

        public long getDownloadSize() {
            return downloadSize;
        }

        public long getMemoryCondition() {
            return memoryCondition;
        }

        public void setDownloadSize(long downloadSize) {
            this.downloadSize = downloadSize;
        }

        public void setMemoryCondition(long memoryCondition) {
            this.memoryCondition = memoryCondition;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "memoryCondition=" + memoryCondition +
                    ", downloadSize=" + downloadSize +
                    '}';
        }
    }
}
