/*
 * Asks debugActions to relaunch the app on each message, ignoring the Bundle and returning true.
 */
package app.debughelper.handler;

import android.os.Bundle;
import android.os.Message;

import app.debughelper.DebugHelper;
import app.common.debughelper.core.MessageHandler;

/**
 * 应用重启
 */
public class RelaunchHandler implements MessageHandler {
    @Override
    public boolean handle(int action, Bundle bundle, Message msg) {
        DebugHelper.debugActions.relaunchApp();
        return true;
    }
}
