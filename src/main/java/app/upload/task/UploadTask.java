/*
 * Runnable job that uploads one file and, on success, records the upload with StatsRequests and
 * posts a report of app and device details to a fixed endpoint, retrying the post. Builder
 * collects context, path and callback, and the constructor copies them once. The callback fires
 * from inside OssUploadUtil.uploadFile, before the record and the report, so it does not wait for
 * either.
 */
package app.upload.task;

import android.content.Context;

import com.meta.android.jerry.protocol.base.TorteRio;
import com.meta.android.sdk.common.log.LoggerHelper;
import com.meta.android.sdk.common.net.HttpHelper;
import com.meta.android.sdk.common.net.RequestBuilder;
import com.meta.android.sdk.common.net.Response;
import com.meta.android.sdk.common.util.DeviceUtil;
import com.meta.android.sdk.common.util.NetworkUtil;
import com.meta.android.sdk.common.util.RepeatTaskUtil;
import com.meta.android.sdk.common.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.upload.storage.OssUploadUtil;
import stats.funnel.FunnelStats;
import stats.token.StatsRequests;

public class UploadTask implements Runnable {

    public Context context;
    public String filePath;
    public UploadCallback callback;

    /**
     * Values are copied through Builder's static getters; later changes to the builder do not
     * reach this task.
     */
    public UploadTask(Builder builder){
        this.context = Builder.getContext(builder);
        this.filePath = Builder.getFilePath(builder);
        this.callback = Builder.getCallback(builder);
    }

    @Override
    public void run() {
        // filePath must be set, because new File(null) throws NullPointerException.
        File file = new File(filePath);
        boolean result = OssUploadUtil.uploadFile(context, file, callback);
        LoggerHelper.getInstance().d("UploadTask", "upload file", result);
        // A failed upload ends the task here, with no record and no report.
        if(result){
            boolean record = StatsRequests.recordUploadFreq(file.getName(), context);
            LoggerHelper.getInstance().d("UploadTask", "upload freq", record);
            // Params are built once outside the retry, so every attempt sends the same
            // kind_event_id and local_timestamp.
            Map<String, Object> params = buildReportParams(file);
            // postReport's boolean is all that RepeatTaskUtil.doWhileRetry sees of each attempt;
            // it is called with the arguments 3 and 1000L.
            RepeatTaskUtil.doWhileRetry(new RepeatTaskUtil.FutureTask() {
                @Override
                public boolean run() {
                    return postReport(params);
                }
            }, 3, 1000L);
        }
    }

    public final boolean postReport(Map<String, Object> params){
        Response response = HttpHelper.getInstance().syncHttp(
                new RequestBuilder()
                .postForm()
                .addBodyParams(params)
                .url("https://push.upload.example/api/video_upload_tt"));
        // Success means a non-null response with return code 200; any other code, such as 500,
        // counts as a failure.
        return response != null && response.getReturnCode() == 200;
    }

    public final Map<String, Object> buildReportParams(File file){
        Map<String, Object> map = new HashMap<>();
        map.put("kind", "upload");
        map.put("kind_event_id", UUID.randomUUID().toString());
        map.put("file_name", file.getName());
        // Each text field passes through handleNullToEmptyString, so a null lookup is sent as an
        // empty string.
        map.put("uid", StringUtil.handleNullToEmptyString(TorteRio.u()));
        map.put("app_channel", StringUtil.handleNullToEmptyString(TorteRio.c()));
        map.put("app_package", StringUtil.handleNullToEmptyString(TorteRio.p()));
        map.put("app_version_code", StringUtil.handleNullToEmptyString(String.valueOf(TorteRio.vc())));
        map.put("selfpackagename", StringUtil.handleNullToEmptyString(TorteRio.p()));
        map.put("sdk_version_code", StringUtil.handleNullToEmptyString(String.valueOf(10202)));
        // Device and network lookups use the context held by FunnelStats, not the context stored
        // in this task.
        map.put("onlyid", StringUtil.handleNullToEmptyString(DeviceUtil.getOnlyId(FunnelStats.getInstance().getContext())));
        map.put("imei", StringUtil.handleNullToEmptyString(DeviceUtil.getImei(FunnelStats.getInstance().getContext())));
        map.put("android_id", StringUtil.handleNullToEmptyString(DeviceUtil.getAndroidId(FunnelStats.getInstance().getContext(), false)));
        map.put("oaid", StringUtil.handleNullToEmptyString(DeviceUtil.getOaid(FunnelStats.getInstance().getContext())));
        map.put("device_brand", StringUtil.handleNullToEmptyString(DeviceUtil.getDeviceBrand()));
        map.put("device_product", StringUtil.handleNullToEmptyString(DeviceUtil.getDeviceProduct()));
        map.put("device_model", StringUtil.handleNullToEmptyString(DeviceUtil.getDeviceModel()));
        map.put("device_sys", StringUtil.handleNullToEmptyString("android"));
        map.put("device_sys_version", StringUtil.handleNullToEmptyString(DeviceUtil.getDeviceSystemVersion()));
        map.put("network_state", StringUtil.handleNullToEmptyString(NetworkUtil.getNetworkStateStr(FunnelStats.getInstance().getContext())));
        map.put("tel_operator", StringUtil.handleNullToEmptyString(NetworkUtil.getTelOperator(FunnelStats.getInstance().getContext())));
        map.put("tel_operator_name", StringUtil.handleNullToEmptyString(NetworkUtil.getTelOperatorName(FunnelStats.getInstance().getContext())));
        // Stored as a Long, so the JSON holds a number rather than a string.
        map.put("local_timestamp", System.currentTimeMillis());

        Map<String, Object> params = new HashMap<>();
        // The request carries a single form field, log, whose value is the JSON object of all the
        // fields above.
        params.put("log", new JSONObject(map));

        return params;
    }

    /**
     * Setters return the builder for chaining; build does no checks, so unset fields reach the
     * task as null.
     */
    public static class Builder {
        public Context context;
        public String filePath;
        public UploadCallback callback;

        public Builder setContext(Context context){
            this.context = context;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setCallback(UploadCallback callback) {
            this.callback = callback;
            return this;
        }

        public UploadTask build(){
            return new UploadTask(this);
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static String getFilePath(Builder builder) {
            return builder.filePath;
        }

        public static UploadCallback getCallback(Builder builder) {
            return builder.callback;
        }
    }
}
