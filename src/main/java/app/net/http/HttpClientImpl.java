/*
 * Performs blocking HTTP requests with HttpURLConnection and turns each reply into an HttpResponse
 * carrying a code, a message and optionally typed data. execute sends the request, reads the body
 * and unwraps a JSON envelope with return_code, return_msg and data keys. It converts failures
 * into fixed error codes instead of throwing. The public sync and async methods reject the main
 * thread and run execute on the calling thread. The async ones then post the outcome to the main
 * thread through mainHandler, treating only a final code of 200 as success.
 */
package app.net.http;

import android.os.Handler;
import android.os.Looper;

import com.meta.android.sdk.common.log.LoggerHelper;
import com.meta.android.sdk.common.net.HttpCallback;
import com.meta.android.sdk.common.net.HttpClient;
import com.meta.android.sdk.common.net.Jsonable;
import com.meta.android.sdk.common.net.Request;
import com.meta.android.sdk.common.net.RequestBuilder;
import com.meta.android.sdk.common.net.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class HttpClientImpl implements HttpClient {

    /**
     * Bound to the main looper at class initialisation; every callback Runnable below is posted
     * here, so callbacks run on the main thread whichever worker made the request.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class ClientHolder {
        public static final HttpClientImpl instance = new HttpClientImpl();
    }

    public static HttpClient getInstance() {
        return ClientHolder.instance;
    }

    /**
     * Delivers the whole Response to onSuccess for the untyped asyncHttp; DataSuccessTask differs
     * only by passing getData() instead.
     */
    private static class SuccessTask implements Runnable {

        private final HttpCallback callback;

        private final Response response;

        public SuccessTask(HttpCallback callback, Response response) {
            this.callback = callback;
            this.response = response;
        }

        @Override
        public void run() {
            callback.onSuccess(response);
        }
    }

    /**
     * Reports just the code and message to onFail, dropping any data; DataFailTask does the same
     * for the typed variant.
     */
    private static class FailTask implements Runnable {

        private final HttpCallback callback;

        private final Response response;

        public FailTask(HttpCallback callback, Response response) {
            this.callback = callback;
            this.response = response;
        }

        @Override
        public void run() {
            callback.onFail(response.getReturnCode(), response.getReturnMsg());
        }
    }

    /**
     * The payload handed over may be null when the body had no data key or no matching JSON shape.
     */
    private static class DataSuccessTask implements Runnable {

        private final HttpCallback callback;

        private final Response response;

        public DataSuccessTask(HttpCallback callback, Response response) {
            this.callback = callback;
            this.response = response;
        }

        @Override
        public void run() {
            callback.onSuccess(response.getData());
        }
    }

    private static class DataFailTask implements Runnable {

        private final HttpCallback callback;

        private final Response response;

        public DataFailTask(HttpCallback callback, Response response) {
            this.callback = callback;
            this.response = response;
        }

        @Override
        public void run() {
            callback.onFail(response.getReturnCode(), response.getReturnMsg());
        }
    }

    /**
     * Network and parse failures do not throw. This always returns an HttpResponse. Failures become
     * code 1001 (JSONException or ClassCastException) or 1000 (anything else), with null data.
     */
    public final <T> Response<T> execute(Request request, Jsonable<T> jsonable) {
        long startTime = System.currentTimeMillis();
        LoggerHelper.getInstance().d("a", "----HTTP LOG----", "request start", startTime);
        LoggerHelper.getInstance().d("a", "----HTTP LOG----", "request url", request.getUrl());
        LoggerHelper.getInstance().d("a", "----HTTP LOG----", "request method", request.getMethod());
        LoggerHelper.getInstance().d("a", "----HTTP LOG----", "request header", request.getHeaders());
        LoggerHelper.getInstance().d("a", "----HTTP LOG----", "request body", request.getOutputParams());

        Response<T> response;

        // Starts as 200, so logResponse prints 200 if an exception strikes before a status is
        // read; the returned code in that case is 1000 or 1001, not this value.
        int responseCode = HttpURLConnection.HTTP_OK;
        String result = null;
        HttpURLConnection connection = null;
        OutputStream os = null;
        BufferedReader reader = null;
        int errorCode;
        String errorMessage;
        try {
            URL url = new URL(request.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(request.getMethod());
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            Map<String, String> headers = request.getHeaders();
            // Entries with a null key or value are skipped instead of being sent.
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            String parameters = null;
            boolean needOutput = false;
            // Only POST with non-null output params writes a body; a POST with null params is sent
            // without output, and other methods never send one.
            if ("POST".equals(request.getMethod())) {
                parameters = request.getOutputParams();
                if (parameters != null) {
                    connection.setDoOutput(true);
                    needOutput = true;
                }
            } else {
                connection.setDoOutput(false);
            }
            connection.setDoInput(true);
            connection.connect();
            if (needOutput) {
                os = connection.getOutputStream();
                // getBytes() with no argument uses the platform default charset, while the reply
                // below is decoded as UTF-8.
                os.write(parameters.getBytes());
                os.flush();
            }
            responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                StringBuilder stringBuilder = new StringBuilder();

                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                String readLine;
                // readLine strips line terminators and the loop appends without them, so a
                // multi-line body becomes one joined line before parsing.
                while ((readLine = reader.readLine()) != null) {
                    stringBuilder.append(readLine);
                }
                result = stringBuilder.toString();
            } else {
                StringBuilder stringBuilder = new StringBuilder();

                // Non-200 replies read the error stream instead; if the connection offers none,
                // building the reader throws and the request ends as code 1000.
                reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), StandardCharsets.UTF_8));
                String readLine;
                while ((readLine = reader.readLine()) != null) {
                    stringBuilder.append(readLine);
                }
                result = stringBuilder.toString();
            }
            // by default the HTTP status is the code and the raw body the message;
            // only a successful body is parsed
            int code = responseCode;
            String message = result;
            T t = null;
            // An empty 200 body skips parsing and yields code 200, an empty message and null data,
            // which callers count as success.
            if (responseCode == HttpURLConnection.HTTP_OK && !result.isEmpty()) {
                // Example: {"return_code":200,"return_msg":"ok","data":{"id":1}} yields code 200,
                // message "ok" and data from jsonable.fromJson. A body with return_code 0 yields
                // code 0, which callers treat as failure despite HTTP 200. Without return_code, a
                // set jsonable receives the whole object, keeping code 200 and the raw body as
                // message. A top-level array goes to fromJson(JSONArray), and any other JSON value
                // leaves data null.
                Object jsonObject = new JSONTokener(result).nextValue();
                if (jsonObject instanceof JSONObject) {
                    if (((JSONObject) jsonObject).has("return_code")) {
                        // optInt yields 0 when return_code is not numeric.
                        code = ((JSONObject) jsonObject).optInt("return_code");
                        message = ((JSONObject) jsonObject).has("return_msg") ?
                                ((JSONObject) jsonObject).optString("return_msg") : "";
                        if (((JSONObject) jsonObject).has("data")) {
                            if (jsonable != null) {
                                // optString turns an object or array value into its JSON text;
                                // that text is parsed again when jsonable.isJson() is true, or
                                // passed as a plain string to convert otherwise.
                                String data = ((JSONObject) jsonObject).optString("data");
                                boolean isJson = jsonable.isJson();
                                if (isJson) {
                                    Object objectData = new JSONTokener(data).nextValue();
                                    if (objectData instanceof JSONObject) {
                                        t = jsonable.fromJson((JSONObject) objectData);
                                    } else if (objectData instanceof JSONArray) {
                                        t = jsonable.fromJson((JSONArray) objectData);
                                    }
                                } else {
                                    t = jsonable.convert(data);
                                }
                            } else {
                                try {
                                    // Without a jsonable, the raw value from opt is stored as data
                                    // with no conversion.
                                    t = (T) ((JSONObject) jsonObject).opt("data");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (jsonable != null) {
                        t = jsonable.fromJson((JSONObject) jsonObject);
                    }
                } else if (jsonObject instanceof JSONArray) {
                    if (jsonable != null) {
                        t = jsonable.fromJson((JSONArray) jsonObject);
                    }
                }
            }
            response = new HttpResponse<>(code, message, t);
            logResponse(request, startTime, responseCode, result, response);
            return response;
        } catch (JSONException | ClassCastException e) {
            e.printStackTrace();
            errorCode = 1001;
            errorMessage = "parse data exception";
        } catch (Throwable e) {
            e.printStackTrace();
            errorCode = 1000;
            errorMessage = "network abnormal";
        } finally {
            // Runs on the success return too, so streams and the connection are released on every
            // path before the response reaches the caller.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only after a catch, since the try block returns on success; data is always null
        // here.
        response = new HttpResponse<>(errorCode, errorMessage, null);
        logResponse(request, startTime, responseCode, result, response);
        return response;
    }

    /**
     * Logs end time, HTTP status, raw body, the built response and elapsed milliseconds; a start
     * of 1000 and end of 1250 logs "cost 250ms".
     */
    public final void logResponse(Request request, long startTime, int responseCode, String result, Response response) {
        long timeMillis = System.currentTimeMillis();
        LoggerHelper.getInstance().d("a", "----HTTP LOG----", "response end", timeMillis);
        LoggerHelper.getInstance().d("a", "----HTTP LOG----", "response url", request.getUrl());
        LoggerHelper.getInstance().d("a", "----HTTP LOG----", "response code", responseCode);
        LoggerHelper.getInstance().d("a", "----HTTP LOG----", "response message", result);
        LoggerHelper.getInstance().d("a", "----HTTP LOG----", "response body", response);
        LoggerHelper.getInstance().d("a", "----HTTP LOG----", "response cost",
                String.format(Locale.ENGLISH,"cost %dms", timeMillis - startTime));
    }

    @Override
    public void asyncHttp(RequestBuilder requestBuilder, HttpCallback<Response> callback) {
        // The request runs synchronously on this thread and only the callback is deferred to the
        // main thread; calling from the main looper throws at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new UnsupportedOperationException("can't request in main thread");
        }
        Response response = execute(requestBuilder.create(), null);
        if (callback != null) {
            Handler handler;
            Runnable runnable;
            // Success means the final code is 200, whether that came from the HTTP status or the
            // envelope's return_code; with a null callback the response is simply discarded.
            if (response.getReturnCode() == HttpURLConnection.HTTP_OK) {
                handler = mainHandler;
                runnable = new SuccessTask(callback, response);
            } else {
                handler = mainHandler;
                runnable = new FailTask(callback, response);
            }
            handler.post(runnable);
        }
    }

    @Override
    public <T> void asyncHttp(RequestBuilder requestBuilder, HttpCallback<T> callback, Jsonable<T> jsonable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new UnsupportedOperationException("can't request in main thread");
        }
        // The jsonable decides how data is built, so the callback receives the typed payload
        // rather than the Response wrapper.
        Response<T> response = execute(requestBuilder.create(), jsonable);
        if (callback != null) {
            Handler handler;
            Runnable runnable;
            if (response.getReturnCode() == HttpURLConnection.HTTP_OK) {
                handler = mainHandler;
                runnable = new DataSuccessTask(callback, response);
            } else {
                handler = mainHandler;
                runnable = new DataFailTask(callback, response);
            }
            handler.post(runnable);
        }
    }

    @Override
    public Response syncHttp(RequestBuilder requestBuilder) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new UnsupportedOperationException("can't request in main thread");
        }
        return execute(requestBuilder.create(), null);
    }

    @Override
    public <T> T syncHttp(RequestBuilder requestBuilder, Jsonable<T> jsonable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new UnsupportedOperationException("can't request in main thread");
        }
        Response<T> response = execute(requestBuilder.create(), jsonable);
        // Only the data is returned, so a failure, a non-200 code and a missing data key all reach
        // the caller as null.
        return response.getData();
    }

}
