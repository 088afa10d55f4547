// Stand-in for the 7moor customer-service SDK's log switches (com.moor.imkf.utils.LogUtils): the SDK is not on Maven Central.
package com.moor.imkf.utils;

/** The SDK's log settings; the stand-in keeps them and logs nothing. */
public final class LogUtils {

    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    public static final class Config {
        boolean border, console, file, log;

        public Config setBorderSwitch(boolean on) { border = on; return this; }

        public Config setConsoleSwitch(boolean on) { console = on; return this; }

        public Config setLog2FileSwitch(boolean on) { file = on; return this; }

        public Config setLogSwitch(boolean on) { log = on; return this; }
    }
}
