/*
 * Catalog of integer ad error codes, with factories that wrap them in AdErrorBuilder. createError
 * picks a fixed English message for known codes, and createCustomMsgError accepts any message.
 * create3rdSDKError fills code 90 and createInitializeFailed fills code 20. getReasonString turns
 * an error back into a short code string.
 */
package com.meta.android.jerry.protocol.base.constants;

import android.text.TextUtils;

import com.meta.android.jerry.protocol.base.AdErrorBuilder;
import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载广告错误
 */
@SuppressWarnings("unused")
public final class AdError {


    /**
     * Internal Error
     */
    public static final int UNKNOWN_ERROR = 0;
    /**
     * 加载广告传入的参数有空值或者count <= 0
     */
    public static final int INVALID_LOAD_PARAMETER = 1;

    public static final int PLACEMENT_NOT_FOUND = 2;
    /**
     * 广告池内无对应的广告
     */
    public static final int INVALID_POOL_CONFIG = 3;
    /**
     * 加载超时
     */
    public static final int LOAD_TIMEOUT = 4;
    /**
     * 任务被取消
     */
    public static final int LOAD_TASK_CANCEL = 5;

    /**
     * Codes 0, 9, 21 and 90 have no case in createError, so createError gives them an empty
     * message.
     */
    public static final int UNEXPECTED_EXCEPTION = 9;

    public static final int CREATE_ADAPTER_FAILED = 11;

    public static final int NETWORK_NOT_REACHABLE = 12;

    public static final int REACH_FREQUENCY_CAP = 14;
    /**
     * App id or Ad id setting incorrect.
     */
    public static final int ID_SETTING_INCORRECT = 15;

    public static final int ADAPTER_ALREADY_LOADED = 16;
    /**
     * 广告超时
     */
    public static final int ADAPTER_REQUEST_TIMEOUT = 17;
    /**
     * 请求接口无返回广告
     */
    public static final int NO_AD_RETURNED = 18;

    public static final int RESOURCE_LOAD_FAILED = 19;

    public static final int ADAPTER_INITIALIZE_FAILED = 20;
    /**
     * 没有打开activity 去展示广告
     */
    public static final int NO_ACTIVITY_CONTEXT = 21;

    public static final int NO_ENOUGH_ADS_RETURN = 22;

    /**
     * sdk内部错误
     */
    public static final int THIRD_SDK_ERROR = 90;

    public static AdErrorBuilder create3rdSDKError(String key, String value) {
        Map<String, Object> userInfo = null;
        // The pair is recorded only for a non-empty key; a null or empty key leaves userInfo null,
        // and the value itself may be null.
        if (!TextUtils.isEmpty(key)) {
            userInfo = new HashMap<>();
            userInfo.put(key, value);
        }
        return new AdErrorBuilder(THIRD_SDK_ERROR, "3rd SDK internal error", userInfo);
    }

    /**
     * Passes code and message through unchanged, with no check that the code is one of the
     * constants above.
     */
    public static AdErrorBuilder createCustomMsgError(int code, String msg) {
        return new AdErrorBuilder(code, msg);
    }

    public static AdErrorBuilder createError(int errorCode) {
        String resultError = "";
        switch (errorCode) {
            case INVALID_LOAD_PARAMETER:
                resultError = "calling load() method with null listener or count <= 0";
                break;
            case CREATE_ADAPTER_FAILED:
                resultError = "Adapter not imported or initialize failed";
                break;
            case ADAPTER_ALREADY_LOADED:
                resultError = "Adapter already loaded";
                break;
            case ADAPTER_REQUEST_TIMEOUT:
                resultError = "Adapter request timeout";
                break;
            case LOAD_TIMEOUT:
                resultError = "Loader loads timeout";
                break;
            case PLACEMENT_NOT_FOUND:
                resultError = "Placement name not found or is deactivated";
                break;
            case INVALID_POOL_CONFIG:
                resultError = "No adItem found in placement";
                break;
            case LOAD_TASK_CANCEL:
                resultError = "Load task cancel";
                break;
            case NETWORK_NOT_REACHABLE:
                resultError = "Network not reachable";
                break;
            case ADAPTER_INITIALIZE_FAILED:
                resultError = "Adapter is initialize failed";
                break;
            case ID_SETTING_INCORRECT:
                resultError = "App id or Ad id setting incorrect";
                break;
            case NO_AD_RETURNED:
                resultError = "Request finished but no ad returned";
                break;
            case REACH_FREQUENCY_CAP:
                resultError = "Reach the frequency cap";
                break;
            case RESOURCE_LOAD_FAILED:
                resultError = "NativeAd resource load failed";
                break;
            case NO_ENOUGH_ADS_RETURN:
                resultError = "No enough ads returned";
                break;
            default:
        }
        // The code is kept as given even when no case matched.
        return createCustomMsgError(errorCode, resultError);
    }

    public static AdErrorBuilder createInitializeFailed(String vendorName) {
        // Null or empty names become empty, so the message never ends in the text null.
        if (TextUtils.isEmpty(vendorName)) {
            vendorName = "";
        }
        // E.g. vendor "x" gives code 20 and message "adapter init failed ======> vendorName : x".
        return createCustomMsgError(ADAPTER_INITIALIZE_FAILED, "adapter init failed " + "======>" + " vendorName : " + vendorName);
    }

    /**
     * Builds the reason string from the error code, logging any 3rd SDK error values.
     *
     * @param error error
     * @return reason
     */
    public static String getReasonString(AdErrorBuilder error) {
        StringBuilder reasonString = new StringBuilder();
        // The reason is only the decimal code, e.g. 17 gives "17"; the message and userInfo values
        // never enter it.
        reasonString.append(error.getCode());
        // getUserInfo attaches an empty map to an error that had none, so this call changes the
        // passed error; only code 90 has its values logged.
        if (null != error.getUserInfo() && !error.getUserInfo().isEmpty() && error.getCode() == THIRD_SDK_ERROR) {
            for (Map.Entry<String, Object> entry : error.getUserInfo().entrySet()) {
                Object value = entry.getValue();
                // Null values are logged as a note and skipped.
                if (value == null) {
                    LoggerHelper.getInstance().d("AdError", "value is null");
                    continue;
                }
                LoggerHelper.getInstance().d("AdError", "error msg : ", value);
            }
        }
        // up to 35 lengths
        if (reasonString.toString().length() >= 35) {
            // Caps the result at its first 35 characters.
            return reasonString.toString().substring(0, 35);
        }
        return reasonString.toString();
    }
}
