/*
 * Reads the long gid from the Bundle and passes it to debugActions.setGameId; if the key is absent
 * it does nothing and still returns true.
 */
package app.debughelper.handler;

import android.os.Bundle;
import android.os.Message;

import app.debughelper.DebugHelper;
import app.common.debughelper.core.MessageHandler;

/**
 * 获取 gid 参数
 */
public class GidHandler implements MessageHandler {
    @Override
    public boolean handle(int action, Bundle bundle, Message msg) {
        if (bundle.containsKey("gid")) {
            long gid = bundle.getLong("gid");
            DebugHelper.debugActions.setGameId(gid);
        }
        return true;
    }
}
