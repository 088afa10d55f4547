/*
 * Takes a message with no effect and returns true, so it counts as handled.
 */
package app.debughelper.handler;

import android.os.Bundle;
import android.os.Message;

import app.common.debughelper.core.MessageHandler;

/**
 * 无操作Handler
 */
public class NoOpHandler implements MessageHandler {
    @Override
    public boolean handle(int action, Bundle bundle, Message msg) {
        //不需要处理，返回true表示消息已处理
        return true;
    }
}
