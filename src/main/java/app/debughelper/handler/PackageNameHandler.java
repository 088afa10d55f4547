/*
 * Passes the Bundle's packageName to debugActions.setPackageName; if the key is absent the name
 * stays as it was and the method still returns true.
 */
package app.debughelper.handler;

import android.os.Bundle;
import android.os.Message;

import app.debughelper.DebugHelper;
import app.common.debughelper.core.MessageHandler;

/**
 * 设置 packageName 包名
 */
public class PackageNameHandler implements MessageHandler {
    @Override
    public boolean handle(int action, Bundle bundle, Message msg) {
        if (bundle.containsKey("packageName")) {
            String packageName = bundle.getString("packageName");
            DebugHelper.debugActions.setPackageName(packageName);
        }
        return true;
    }
}
