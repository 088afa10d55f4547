/*
 * Uploads one local file to an object-storage bucket through a lazily built, shared OSS client,
 * reporting the outcome both as a return value and through an optional callback. getOssClient sets
 * timeouts, concurrency and retries once, and its credential provider fetches temporary
 * credentials from StatsRequests whenever the client asks for them. uploadFile blocks the calling
 * thread for the whole put; UploadTask calls it from run.
 */
package app.upload.storage;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.meta.android.sdk.common.log.LoggerHelper;
import com.meta.android.sdk.common.util.HashUtil;

import java.io.File;

import app.upload.task.UploadCallback;
import stats.token.StatsRequests;
import stats.token.UploadToken;

public final class OssUploadUtil {

    /**
     * The callback receives the same boolean that is returned: true only after putObject
     * completes, false for a null or missing file or any thrown error.
     */
    public static boolean uploadFile(Context context, File file, UploadCallback callback){
        if(file != null && file.exists()){
            OSSClient ossClient = getOssClient(context);
            // The object key comes from HashUtil.MD5 applied to the file, not from its name or
            // path.
            String key = HashUtil.MD5.get(file);
            PutObjectRequest put = new PutObjectRequest("example-ssp-video-tt", key, file.getAbsolutePath());
            try {
                PutObjectResult putResult = ossClient.putObject(put);
                LoggerHelper.getInstance().d("UploadUtil", "UploadSuccess");
                LoggerHelper.getInstance().d("UploadUtil", "eTag", putResult.getETag());
                LoggerHelper.getInstance().d("UploadUtil", "requestId", putResult.getRequestId());
                if(callback != null){
                    callback.onResult(true);
                }
                return true;
            } catch (ServiceException e){
                LoggerHelper.getInstance().d("UploadUtil", "requestId", e.getRequestId());
                LoggerHelper.getInstance().d("UploadUtil", "errorCode", e.getErrorCode());
                LoggerHelper.getInstance().d("UploadUtil", "hostId", e.getHostId());
                LoggerHelper.getInstance().d("UploadUtil", "rawMessage", e.getRawMessage());
            } catch (Throwable e){
                e.printStackTrace();
                LoggerHelper.getInstance().d("UploadUtil", "error", e.getMessage());
            }
            if(callback != null){
                callback.onResult(false);
            }
            return false;
        } else {
            if(callback != null){
                callback.onResult(false);
            }
            return false;
        }
    }

    /**
     * Shared across calls and created on first use; the context and configuration of that first
     * call stay in effect for every later upload.
     */
    public static OSSClient ossClient;
    public static OSSClient getOssClient(Context context){
        if(ossClient == null) {
            ClientConfiguration conf = new ClientConfiguration();
            // Both timeouts are 15 * 1000 = 15000 ms.
            conf.setConnectionTimeout(15 * 1000);      // 连接超时时间
            conf.setSocketTimeout(15 * 1000);    // socket超时时间
            conf.setMaxConcurrentRequest(5);   // 最大并发请求数
            conf.setMaxErrorRetry(2);        // 失败后最大重试次数
            ossClient = new OSSClient(context, "https://oss-cn-beijing.aliyuncs.com", new OSSFederationCredentialProvider(){
                @Override
                public OSSFederationToken getFederationToken() {
                    UploadToken token = StatsRequests.fetchUploadToken();
                    if(token != null) {
                        return new OSSFederationToken(token.getAccessKeyId(), token.getAccessKeySecret(),
                                token.getSecurityToken(), token.getEndpoint());
                    }
                    return null;
                }
            }, conf);
        }
        return ossClient;
    }

}
