/*
 * Passes the Bundle's int mockInterfaceIndex to debugActions.setMockInterfaceIndex; if the key is
 * missing the index is left unchanged, and true is returned either way.
 */
package app.debughelper.handler;

import android.os.Bundle;
import android.os.Message;

import app.debughelper.DebugHelper;
import app.common.debughelper.core.MessageHandler;

/**
 * 监测是否存在 mockInterfaceIndex，如果存在，则设置模拟接口索引
 */
public class MockInterfaceHandler implements MessageHandler {
    @Override
    public boolean handle(int action, Bundle bundle, Message msg) {
        if (bundle.containsKey("mockInterfaceIndex")) {
            int index = bundle.getInt("mockInterfaceIndex");
            DebugHelper.debugActions.setMockInterfaceIndex(index);
        }
        return true;
    }
}
