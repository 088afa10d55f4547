// Stand-in for the customer-service SDK's chat launcher (sdk.kefu.launcher.KfChatLauncher): the SDK and its chat server can't be had.
package sdk.kefu.launcher;

import android.app.Activity;

/**
 * Opens the SDK's chat with the app's access id, user name and uuid. The stand-in opens no chat; it
 * keeps the last start's values, which is all the app reads back.
 */
public class KfChatLauncher {

    /** The last started chat: access id, user name, uuid, robot JSON, extra. */
    public static String[] lastStart;

    private final Activity activity;
    private String robotJson;
    private String extra;
    private boolean flag;

    public KfChatLauncher(Activity activity) {
        this.activity = activity;
    }

    public void setRobotJson(String robotJson) {
        this.robotJson = robotJson;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void start(String accessId, String userName, String uuid) {
        lastStart = new String[]{accessId, userName, uuid, robotJson, extra};
    }
}
