/*
 * With spKey in the Bundle, logs that key and its cached value; without it, fetches every cache
 * table as nested maps and logs them all.
 */
package app.debughelper.handler;

import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;

import app.debughelper.DebugHelper;
import app.common.debughelper.core.DebugLogger;
import app.common.debughelper.core.MessageHandler;

/**
 * 显示 sp key 的配置信息
 */
public class SpKeyHandler implements MessageHandler {
    @Override
    public boolean handle(int action, Bundle bundle, Message msg) {
        if (bundle.containsKey("spKey")) {
            String key = bundle.getString("spKey");
            Object value = DebugHelper.debugActions.getSpValue(key);
            // The pair is logged even when getSpValue returns null.
            DebugLogger.logPair(key, value);
        } else {
            HashMap<String, HashMap<String, Object>> maps = DebugHelper.debugActions.getAllSpValues();
            DebugLogger.logAllSpValues(maps);
        }
        return true;
    }
}
