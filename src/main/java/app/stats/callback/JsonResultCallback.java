/*
 * Receives a result as two JSONObjects, one for data and one for error.
 */
package app.stats.callback;

import org.json.JSONObject;

/**
 * JSON 结果回调接口。
 */
public interface JsonResultCallback {
    void onJsonResult(JSONObject data, JSONObject error);
}
