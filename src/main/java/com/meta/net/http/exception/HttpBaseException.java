/*
 * Plain error record that extends no Throwable, so it is returned rather than thrown; it holds a
 * type code, a message, optional payload data and the originating Throwable. ExceptionParser
 * builds it with the Throwable constructor and then the setters, and toString flattens all four
 * fields into one pipe-separated line for logging.
 */
package com.meta.net.http.exception;

public class HttpBaseException {

    /**
     * 网络连接错误
     */
    public static final int ERROR_TYPE_NETWORK = 0;

    /**
     * 数据解析错误
     */
    public static final int ERROR_TYPE_PARSE = 1;

    /**
     * 其他错误
     */
    public static final int ERROR_TYPE_OTHER = 2;

    /**
     * http请求失败
     */
    public static final int ERROR_TYPE_HTTP = 3;

    /**
     * 网络超时
     */
    public static final int ERROR_TYPE_TIMEOUT = 4;

    /**
     * 错误类型
     */
    public int errorType;

    /**
     * 错误信息
     */
    public String errorMsg = "";

    /**
     * 错误数据
     */
    public Object data = null;

    /**
     * Original cause; it stays null for the int-only and no-argument constructors, and getCause
     * returns it unchanged.
     */
    public Throwable throwable = null;

    public synchronized Throwable getCause() {
        return this.throwable;
    }

    public HttpBaseException(Throwable throwable, int errorType) {
        this.throwable = throwable;
        this.errorType = errorType;
    }

    public HttpBaseException(Throwable throwable, int errorType, String errorMsg) {
        this.throwable = throwable;
        this.errorType = errorType;
        this.errorMsg = errorMsg;
    }

    public HttpBaseException(int errorType) {
        super();
        this.errorType = errorType;
    }

    /**
     * Leaves errorType at the int default 0, which equals ERROR_TYPE_NETWORK until setErrorType is
     * called.
     */
    public HttpBaseException(Throwable throwable) {
        super();
        this.throwable = throwable;
    }

    public HttpBaseException(int errorType, String errorMsg) {
        this.errorType = errorType;
        this.errorMsg = errorMsg;
    }

    public HttpBaseException() {
    }

    public Object getData() {
        return data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    /**
     * Labels only three of the five type codes; OTHER and HTTP fall to the default branch and
     * print as bare numbers, e.g. 2 prints "2" while 1 prints "1(ERROR_TYPE_PARSE)".
     */
    private String getErrorTypeName() {
        String errorName = "";
        switch (errorType) {
            case ERROR_TYPE_NETWORK:
                errorName = errorType + "(ERROR_TYPE_NETWORK)";
                break;
            case ERROR_TYPE_PARSE:
                errorName = errorType + "(ERROR_TYPE_PARSE)";
                break;
            case ERROR_TYPE_TIMEOUT:
                errorName = errorType + "(ERROR_TYPE_TIMEOUT)";
                break;
            default:
                errorName = String.valueOf(errorType);
        }
        return errorName;
    }

    /**
     * True for null or zero length; whitespace-only text counts as non-empty.
     */
    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) return true;
        else return false;
    }

    /**
     * String payloads are printed as they are; any other payload prints only its class name, e.g.
     * "|data:Data Type Is [java.util.HashMap]".
     */
    private String getDataString() {
        if (data != null) {
            return "|data:" + (data instanceof String ? data : "Data Type Is [" + data.getClass().getName() + "]");
        } else {
            return "|data:null";
        }
    }

    private String getThrowableString() {
        if (throwable != null) {
            return "|Throwable:" + throwable.toString();
        } else {
            return "|Throwable:null";
        }
    }

    @Override
    public String toString() {
        // A null or empty errorMsg prints as "null"; for a timeout built by ExceptionParser the
        // line starts "errorType:4(ERROR_TYPE_TIMEOUT)|errorMsg:" followed by
        // ErrorMessage.MESSAGE_NET_ERROR.
        return "errorType:" + getErrorTypeName() + "|errorMsg:" + (isEmpty(errorMsg) ? "null" : errorMsg) + getDataString()
                + getThrowableString();
    }
}
