/*
 * Callback that reports an event given its name, id and parameter HashMap.
 */
package app.stats.callback;

import java.util.HashMap;

/**
 * 事件发送回调接口。
 */
public interface EventSender {
    void send(String name, String eventId, HashMap<String, Object> params);
}
