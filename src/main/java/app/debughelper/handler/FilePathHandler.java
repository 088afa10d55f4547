/*
 * Passes the Bundle's filePath to debugActions.loadFile; without that key the message is ignored
 * but true is still returned.
 */
package app.debughelper.handler;

import android.os.Bundle;
import android.os.Message;

import app.debughelper.DebugHelper;
import app.common.debughelper.core.MessageHandler;

/**
 * 添加filePath
 */
public class FilePathHandler implements MessageHandler {
    @Override
    public boolean handle(int action, Bundle bundle, Message msg) {
        if (bundle.containsKey("filePath")) {
            String filePath = bundle.getString("filePath");
            DebugHelper.debugActions.loadFile(filePath);
        }
        return true;
    }
}
