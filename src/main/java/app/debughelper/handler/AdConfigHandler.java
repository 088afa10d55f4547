/*
 * Passes an ad location and channel from the incoming Bundle to debugActions.setAdConfig.
 */
package app.debughelper.handler;

import android.os.Bundle;
import android.os.Message;

import app.debughelper.DebugHelper;
import app.common.debughelper.core.MessageHandler;

/**
 * 设置 adConfig 广告配置
 */
public class AdConfigHandler implements MessageHandler {
    @Override
    public boolean handle(int action, Bundle bundle, Message msg) {
        // Both keys must be present; if either is missing nothing is set, but true is still
        // returned.
        if (bundle.containsKey("adLocation") && bundle.containsKey("adChannel")) {
            int adLocation = bundle.getInt("adLocation");
            String adChannel = bundle.getString("adChannel");
            DebugHelper.debugActions.setAdConfig(adLocation, adChannel);
        }
        return true;
    }
}
