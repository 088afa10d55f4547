package app.common.debughelper.core;

import android.os.Bundle;
import android.os.Message;

/**
 * Handles one kind of message sent by the debug service; looked up by action code in
 * HandlerRegistry.
 */
public interface MessageHandler {
    /**
     * @param action the message's what code
     * @param bundle the message's obj
     * @return true when the message was handled
     */
    boolean handle(int action, Bundle bundle, Message msg);
}
