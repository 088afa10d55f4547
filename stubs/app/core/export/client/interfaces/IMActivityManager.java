// Stand-in for the virtual-app engine's activity manager interface (core.export.client.interfaces.IMActivityManager): the engine is a whole host program and is not in this build.
package core.export.client.interfaces;

import android.content.Intent;

/**
 * What the app asks of the engine's activity manager: a broadcast to the games in its space.
 */
public interface IMActivityManager {

    void sendBroadcast(Intent intent);
}
