package ad.events;

/**
 * Can be used as is, as a listener that reacts to nothing.
 */
public class EventListenerBase implements EventListener {
    /**
     * 默认不处理任何事件
     * 如有事件需求可重写该方法
     *
     * @param what  事件
     * @param event 参数
     */
    @Override
    public void onEvent(String what, EventPayload event) {
    }

}
