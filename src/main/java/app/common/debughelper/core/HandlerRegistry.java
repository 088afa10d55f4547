/*
 * A static block fills the table once, on the class's first use, with one handler for each action
 * code from 0 through 17. Nothing adds or removes entries afterwards. getHandler is the only
 * reader, so a message's code picks its handler with a single map lookup.
 */
package app.common.debughelper.core;

import java.util.HashMap;

import app.debughelper.handler.AdConfigHandler;
import app.debughelper.handler.ClearCacheHandler;
import app.debughelper.handler.ClearStateHandler;
import app.debughelper.handler.ConfigToggleHandler;
import app.debughelper.handler.EmptyHandler;
import app.debughelper.handler.FilePathHandler;
import app.debughelper.handler.GidHandler;
import app.debughelper.handler.LoadModTypeHandler;
import app.debughelper.handler.MockInterfaceHandler;
import app.debughelper.handler.NoOpHandler;
import app.debughelper.handler.PackageInfoHandler;
import app.debughelper.handler.PackageNameHandler;
import app.debughelper.handler.RelaunchHandler;
import app.debughelper.handler.ResetMockStateHandler;
import app.debughelper.handler.SendAckHandler;
import app.debughelper.handler.ServiceResetHandler;
import app.debughelper.handler.SpKeyHandler;
import app.debughelper.handler.SpValueHandler;

/**
 * Action codes of the messages the debug service sends, each with its handler.
 */
public class HandlerRegistry {
    /**
     * Each value is one shared handler instance, reused for every message that carries its code.
     */
    private static final HashMap<Integer, MessageHandler> handlers = new HashMap<>();

    static {
        // Code 0 is a real entry too, so getHandler(0) returns EmptyHandler rather than null.
        handlers.put(0, new EmptyHandler());
        handlers.put(1, new SpValueHandler());
        handlers.put(2, new SpKeyHandler());
        handlers.put(3, new ClearCacheHandler());
        handlers.put(4, new GidHandler());
        handlers.put(5, new ClearStateHandler());
        handlers.put(6, new PackageNameHandler());
        handlers.put(7, new PackageInfoHandler());
        handlers.put(8, new MockInterfaceHandler());
        handlers.put(9, new LoadModTypeHandler());
        handlers.put(10, new RelaunchHandler());
        handlers.put(11, new ResetMockStateHandler());
        handlers.put(12, new FilePathHandler());
        handlers.put(13, new AdConfigHandler());
        handlers.put(14, new ConfigToggleHandler());
        handlers.put(15, new SendAckHandler());
        handlers.put(16, new ServiceResetHandler());
        handlers.put(17, new NoOpHandler());
    }

    /**
     * @return the handler for the action code, or null when none is registered
     */
    public static MessageHandler getHandler(int action) {
        // A code outside 0 through 17, negative ones included, finds no entry and gives null.
        return handlers.get(action);
    }
}
