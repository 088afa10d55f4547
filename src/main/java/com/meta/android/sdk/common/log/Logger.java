package com.meta.android.sdk.common.log;

/**
 * 日志操作
 */
public interface Logger {
    /**
     * 设置日志等级
     */
    void setLogLevel(int logLevel);

    /**
     * 设置单次最大日志长度
     */
    void setMaxLogLength(int maxSize);

    /**
     * 打印v级别日志
     */
    void v(String tag, Object... objects);

    /**
     * 打印d级别日志
     */
    void d(String tag, Object... objects);

    /**
     * 打印i级别日志
     */
    void i(String tag, Object... objects);

    /**
     * 打印w级别日志
     */
    void w(String tag, Object... objects);

    /**
     * 打印e级别日志
     */
    void e(String tag, Object... objects);

    /**
     * 打印p级别日志
     */
    void p(String tag, Object... objects);
}
