/*
 * Clears local caches through debugActions for each message, ignoring the Bundle and always
 * returning true.
 */
package app.debughelper.handler;

import android.os.Bundle;
import android.os.Message;

import app.debughelper.DebugHelper;
import app.common.debughelper.core.MessageHandler;

/**
 * 清理缓存
 */
public class ClearCacheHandler implements MessageHandler {
    @Override
    public boolean handle(int action, Bundle bundle, Message msg) {
        DebugHelper.debugActions.clearCache();
        return true;
    }
}
