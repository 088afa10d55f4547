/*
 * Contract for handling an Android Message with its accompanying Bundle.
 */
package app.dispatch.liveness;

import android.os.Bundle;
import android.os.Message;

public interface MessageHandler {
    void handle(Bundle bundle, Message message);
}
