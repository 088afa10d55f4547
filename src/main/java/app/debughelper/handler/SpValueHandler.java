/*
 * Passes spType, spKey and the untyped spValue straight to debugActions.setSpValue without
 * checking the keys, so missing ones arrive as 0 or null.
 */
package app.debughelper.handler;

import android.os.Bundle;
import android.os.Message;

import app.debughelper.DebugHelper;
import app.common.debughelper.core.MessageHandler;

/**
 * 设置 spKey 对应的值
 */
public class SpValueHandler implements MessageHandler {
    @Override
    public boolean handle(int action, Bundle bundle, Message msg) {
        DebugHelper.debugActions.setSpValue(bundle.getInt("spType"), bundle.getString("spKey"), bundle.get("spValue"));
        return true;
    }
}
