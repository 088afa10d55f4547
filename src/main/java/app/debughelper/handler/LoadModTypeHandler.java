/*
 * Passes the Bundle's int loadModType to debugActions.setLoadModType; if the key is absent nothing
 * changes, though true is still returned.
 */
package app.debughelper.handler;

import android.os.Bundle;
import android.os.Message;

import app.debughelper.DebugHelper;
import app.common.debughelper.core.MessageHandler;

/**
 * 设置加载模式类型
 */
public class LoadModTypeHandler implements MessageHandler {
    @Override
    public boolean handle(int action, Bundle bundle, Message msg) {
        if (bundle.containsKey("loadModType")) {
            int loadModType = bundle.getInt("loadModType");
            DebugHelper.debugActions.setLoadModType(loadModType);
        }
        return true;
    }
}
