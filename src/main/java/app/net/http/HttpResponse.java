package app.net.http;

import com.meta.android.sdk.common.net.Response;

/**
 * What HttpClientImpl.execute answers: the return code (return_code of an envelope body, else the
 * HTTP status or a local failure code), its message and the parsed data.
 */
public final class HttpResponse<T> implements Response<T> {

    public final int returnCode;
    public final String returnMsg;
    public final T data;

    public HttpResponse(int returnCode, String returnMsg, T data) {
        this.returnCode = returnCode;
        this.returnMsg = returnMsg;
        this.data = data;
    }

    @Override
    public int getReturnCode() {
        return returnCode;
    }

    @Override
    public String getReturnMsg() {
        return returnMsg;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HttpResponse{returnCode=" + returnCode + ", returnMsg='" + returnMsg + "', data=" + data + "}";
    }
}
