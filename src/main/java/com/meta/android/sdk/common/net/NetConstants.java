/*
 * Result codes and their messages in matching pairs: 200 success, 1000 network abnormal, 1001
 * parse exception.
 */
package com.meta.android.sdk.common.net;

/**
 * 网络请求结果
 **/
public final class NetConstants {

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_NETWORK_ABNORMAL = 1000;
    public static final int CODE_PARSE_EXCEPTION = 1001;

    public static final String MSG_SUCCESS = "success";
    public static final String MSG_NETWORK_ABNORMAL = "network abnormal";
    public static final String MSG_PARSE_EXCEPTION = "parse data exception";
}
