/*
 * Resets mock state through debugActions on each message, ignoring the Bundle and returning true.
 */
package app.debughelper.handler;

import android.os.Bundle;
import android.os.Message;

import app.debughelper.DebugHelper;
import app.common.debughelper.core.MessageHandler;

/**
 * 重置模拟状态
 */
public class ResetMockStateHandler implements MessageHandler {
    @Override
    public boolean handle(int action, Bundle bundle, Message msg) {
        DebugHelper.debugActions.resetMockState();
        return true;
    }
}
