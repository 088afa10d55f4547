package app.sdk.common.base.impl.net.http;

import com.meta.android.sdk.common.net.Request;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The request that RequestBuilder fills in, and the settings shared by all requests (common
 * params, User-Agent) that HttpHelper sets.
 */
public class RequestImpl implements Request {

    /** Merged into every POST body, and as strings into every GET query that doesn't exclude them. */
    public static Map<String, Object> commonParams;

    /** Sent as User-Agent when a request sets none. */
    public static String userAgent;

    public String url;
    public String method = METHOD_GET;
    public int connectTimeout = 15000;
    public int readTimeout = 20000;
    public final Map<String, String> headers = new HashMap<>();
    public final Map<String, String> urlParams = new LinkedHashMap<>();
    public final Map<String, Object> bodyParams = new LinkedHashMap<>();

    /**
     * The common params with each value as String.valueOf gives it; empty when none are set.
     */
    public static Map<String, String> getCommonUrlParams() {
        Map<String, Object> common = commonParams;
        return common == null ? new LinkedHashMap<>() : toStrings(common);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    @Override
    public Map<String, Object> getBodyParams() {
        return bodyParams;
    }

    /**
     * The body as written: form-encoded fields when the Content-Type is a form, else a JSON object
     * of the body params. Null when there are no body params.
     */
    @Override
    public String getOutputParams() {
        if (bodyParams.isEmpty()) {
            return null;
        }
        String type = headers.get("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            return encode(toStrings(bodyParams));
        }
        return new JSONObject(bodyParams).toString();
    }

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }

    private static Map<String, String> toStrings(Map<String, Object> map) {
        Map<String, String> strings = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            strings.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return strings;
    }

    /** k1=v1&k2=v2, keys and values URL-encoded as UTF-8. */
    static String encode(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    /**
     * A request under construction and how RequestBuilder.create treats it.
     */
    public static class RequestHolder {

        public final RequestImpl request = new RequestImpl();

        /** Set by excludeCommonParams: a GET then gets no common query params. */
        public boolean excludeCommonParams;

        /** The url with the params appended as its query (after "&" when it has one already). */
        public String buildUrl(String url, Map<String, String> params) {
            if (params == null || params.isEmpty()) {
                return url;
            }
            String query = encode(params);
            if (url == null) {
                return "?" + query;
            }
            return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
    }
}
