// Stand-in for the activity manager of the virtual-app engine (core.client.MActivityManager): the engine is a whole host program and is not in this build.
package core.client;

import android.content.Intent;

import com.meta.common.base.LibApp;

import core.export.client.interfaces.IMActivityManager;

/**
 * Starts activities inside the virtual space: a launch intent of an installed game marks it
 * active in the MetaCore stand-in (nothing runs); any other intent fails with a non-zero code.
 */
public final class MActivityManager implements IMActivityManager {

    /** Android's ActivityManager.START_SUCCESS. */
    public static final int START_SUCCESS = 0;
    /** Android's ActivityManager.START_INTENT_NOT_RESOLVED: no activity answers the intent. */
    public static final int START_INTENT_NOT_RESOLVED = -91;

    private static final MActivityManager INSTANCE = new MActivityManager();

    private MActivityManager() {
    }

    public static MActivityManager get() {
        return INSTANCE;
    }

    /**
     * Starts the intent for the given user of the space; returns START_SUCCESS when started.
     */
    public int startActivity(Intent intent, int userId) {
        if (intent == null || !((MetaCore) MetaCore.get()).launch(intent.getPackage())) {
            return START_INTENT_NOT_RESOLVED;
        }
        return START_SUCCESS;
    }

    /**
     * A broadcast to the games in the space; no game runs in the stand-in, so it reaches the
     * receivers registered in this process (the host's, which stand for a game's).
     */
    @Override
    public void sendBroadcast(Intent intent) {
        LibApp.INSTANCE.getContext().sendBroadcast(intent);
    }
}
