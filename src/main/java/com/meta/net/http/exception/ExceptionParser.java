/*
 * Turns any Throwable from a request into an HttpBaseException with an error type and a
 * user-facing message, checking in a fixed priority order: timeout or connect failures first, then
 * parse failures, then everything else.
 */
package com.meta.net.http.exception;

import com.meta.net.http.core.ErrorMessage;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public final class ExceptionParser {
    /**
     * Null-safe substring test; the length check is only a quick exit before String.contains.
     */
    public static boolean contains(String str, String searchStr) {
        if (str == null || searchStr == null) return false;
        if (str.length() < searchStr.length()) return false;
        return (str.contains(searchStr));
    }

    public static HttpBaseException parser(Throwable e) {
        HttpBaseException httpBaseException = new HttpBaseException(e);
        // A message containing "timeout" in any letter case counts as a timeout, so an IOException
        // with message "Read Timeout" lands here, and so would a DataParserException with such a
        // message, because this test runs before the parse branch.
        if (e instanceof TimeoutException || e instanceof SocketTimeoutException || e instanceof ConnectException
                || (e.getMessage() != null && contains(e.getMessage().toLowerCase(), "timeout"))) {
            httpBaseException.setErrorType(HttpBaseException.ERROR_TYPE_TIMEOUT);
            httpBaseException.setErrorMsg(ErrorMessage.MESSAGE_NET_ERROR);
        } else if (e instanceof DataParserException) {
            httpBaseException.setErrorType(HttpBaseException.ERROR_TYPE_PARSE);
            httpBaseException.setErrorMsg(ErrorMessage.MESSAGE_SYSTEM_ERROR_AND_CODE + "-1");
            // Only the parse branch attaches a payload: the text that failed to parse, for callers
            // to inspect.
            httpBaseException.setData(((DataParserException) e).getParserData());
        } else {
            httpBaseException.setErrorType(HttpBaseException.ERROR_TYPE_OTHER);
            httpBaseException.setErrorMsg(ErrorMessage.MESSAGE_SYSTEM_ERROR);
        }
        return httpBaseException;
    }
}
