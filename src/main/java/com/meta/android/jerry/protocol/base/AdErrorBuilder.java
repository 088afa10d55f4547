/*
 * Holds an error's code, message and optional userInfo map. getUserInfo creates an empty map on
 * first use so callers can add entries. toString renders the code, the message and any entries on
 * one line.
 */
package com.meta.android.jerry.protocol.base;

import java.util.HashMap;
import java.util.Map;

public class AdErrorBuilder {

    public int code;
    public String message;
    public Map<String, Object> userInfo; //选填

    public AdErrorBuilder(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public AdErrorBuilder(int code, String message, Map<String, Object> userInfo) {
        this.code = code;
        this.message = message;
        this.userInfo = userInfo;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Never returns null: a missing map is replaced by a new empty HashMap kept on this object.
     */
    public Map<String, Object> getUserInfo() {
        if (this.userInfo == null) {
            this.userInfo = new HashMap<>();
        }

        return this.userInfo;
    }

    @Override
    public String toString() {
        // E.g. code 90 with entry k=v gives "ErrorCode:[90] ErrorMessage:[3rd SDK internal error]
        // Key:[k]--->[v]"; null values print as null.
        StringBuilder information = new StringBuilder(String.format("ErrorCode:[%s] ErrorMessage:[%s]", code, message));
        if (userInfo != null && !userInfo.isEmpty()) {
            for (Map.Entry<String, Object> stringObjectEntry : userInfo.entrySet()) {
                information.append("  Key:[").append(stringObjectEntry.getKey()).append("]--->[").append(stringObjectEntry.getValue() == null ? "null" : stringObjectEntry.getValue()).append("]");
            }
        }
        return information.toString();
    }
}
