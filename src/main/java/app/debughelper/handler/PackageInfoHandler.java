/*
 * Looks up the version of the package named in the Bundle through debugActions and logs the name
 * and version as a pair through DebugLogger; without a packageName key it does nothing.
 */
package app.debughelper.handler;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import app.debughelper.DebugHelper;
import app.common.debughelper.core.DebugLogger;
import app.common.debughelper.core.MessageHandler;

/**
 * 显示 packageName 对应的版本，返回值既包名也版本
 */
public class PackageInfoHandler implements MessageHandler {
    @Override
    public boolean handle(int action, Bundle bundle, Message msg) {
        if (bundle.containsKey("packageName")) {
            String packageName = bundle.getString("packageName");
            String versionName = DebugHelper.debugActions.getPackageVersion(packageName);
            // A null or empty version is not logged, so nothing is reported back for it.
            if (!TextUtils.isEmpty(versionName)) {
                DebugLogger.logPair(packageName, versionName);
            }
        }
        return true;
    }
}
