/*
 * Accepts any message and does nothing, returning true to report it handled.
 */
package app.debughelper.handler;

import android.os.Bundle;
import android.os.Message;

import app.common.debughelper.core.MessageHandler;

/**
 * 空的Handler
 */
public class EmptyHandler implements MessageHandler {
    @Override
    public boolean handle(int action, Bundle bundle, Message msg) {
        return true;
    }
}
