/*
 * Clears state through debugActions for each message, ignoring the Bundle and always returning
 * true.
 */
package app.debughelper.handler;

import android.os.Bundle;
import android.os.Message;

import app.debughelper.DebugHelper;
import app.common.debughelper.core.MessageHandler;

/**
 * 清理状态
 */
public class ClearStateHandler implements MessageHandler {
    @Override
    public boolean handle(int action, Bundle bundle, Message msg) {
        DebugHelper.debugActions.clearState();
        return true;
    }
}
