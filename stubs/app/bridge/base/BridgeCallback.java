// Stand-in for the virtual-app engine's callback interface (bridge.base.BridgeCallback): the engine is a whole host program and is not in this build.
package bridge.base;

/**
 * Receives an event by name with its arguments; what it returns goes back to the sender.
 */
public interface BridgeCallback {
    Object on(String event, Object[] args);
}
