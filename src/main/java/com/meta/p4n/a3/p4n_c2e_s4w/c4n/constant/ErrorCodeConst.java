/*
 * Defines numeric error codes as long constants in two series: values 1 to 16 name kinds of
 * failure, and values 1 to 7 plus 32 after the divider name the task stage that failed.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.c4n.constant;

/**
 * The series share values: DOWNLOAD_TASK and BYTES_EXCEPTION are both 1, and DEX2OAT and
 * NET_EXCEPTION are both 7. A code therefore only identifies a failure together with the series it
 * came from. NOT_EXISTS_EXCEPTION and the second series are written as int literals, which Java
 * widens to long.
 */
public class ErrorCodeConst {

    /**
     * 子进程字节数组序列化反序列化失败
     */
    public final static long BYTES_EXCEPTION = 1L;


    /**
     * chunk文件异常
     */
    public static final long CHUNK_FILE_EXCEPTION = 2L;


    /**
     * 文件错误
     */
    public static final long FILE_EXCEPTION = 3L;

    /**
     * 文件长度错误
     */
    public static final long FILE_SIZE_EXCEPTION = 4L;

    /**
     * 线程中断异常
     */
    public static final long INTERRUPT_EXCEPTION = 5L;

    /**
     * 下载的文件非法，比如不是一个zip文件
     */
    public static final long INVALID_EXCEPTION = 6L;
    /**
     * （插件）网络
     */
    public static final long NET_EXCEPTION = 7L;

    /**
     * 文件不存在异常
     */
    public static final long NOT_EXISTS_EXCEPTION = 8;

    /**
     * 空异常
     */
    public static final long NULL_EXCEPTION = 9L;


    /**
     * 解析zip文件的eocd异常
     */
    public static final long PARSE_ZIP_END_EXCEPTION = 10L;


    /**
     * 重试异常
     */
    public static final long RETRY_EXCEPTION = 11L;

    /**
     * zip重建错误
     */
    public static final long ZIP_REBUILD_EXCEPTION = 12L;
    /**
     * postAction 状态不是期望状态
     */
    public static final long UNEXPECTED_STATUS_EXCEPTION = 13L;

    /**
     * Dex2Oat 异常
     */
    public static final long DEX2OAT_EXCEPTION = 14L;

    /**
     * 解压指定的so库文件时出现问题
     */
    public static final long UNZIP_LIB_SO_EXCEPTION = 15L;

    /**
     * 添加到完成队列之前错误
     */
    public static final long BEFORE_COMPLETE_EXCEPTION = 16L;

    // ---- 应用任务 ---- //

    /**
     * 下载任务相关失败
     */
    public static final long DOWNLOAD_TASK = 1;

    /**
     * 构建下载任务
     */
    public static final long DOWNLOAD_TASK_BUILDER = 2;

    /**
     * 下载info阶段任务
     */
    public static final long DOWNLOAD_INFO = 3;

    /**
     * downloadZip 相关失败
     */
    public static final long DOWNLOAD_ZIP_TASK = 4;

    /**
     * 构建zip下载任务
     */
    public static final long DOWNLOAD_ZIP_TASK_BUILDER = 5;


    /**
     * 应用网络相关失败
     */
    public static final long NET_INSTALLER = 6;

    /**
     * Dex2Oat失败
     */
    public static final long DEX2OAT = 7;

    /**
     * IO相关的错误
     */
    public static final long IO = 32;
}
