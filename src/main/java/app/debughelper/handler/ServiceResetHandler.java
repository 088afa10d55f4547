/*
 * Resets DebugLogger for each message; serviceConnection runs the same reset on connecting in the
 * main process.
 */
package app.debughelper.handler;

import android.os.Bundle;
import android.os.Message;

import app.common.debughelper.core.DebugLogger;
import app.common.debughelper.core.MessageHandler;

public class ServiceResetHandler implements MessageHandler {
    @Override
    public boolean handle(int action, Bundle bundle, Message msg) {
        DebugLogger.reset();
        return true;
    }
}
