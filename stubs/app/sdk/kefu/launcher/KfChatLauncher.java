// Stand-in for the customer-service SDK's chat launcher (sdk.kefu.launcher.KfChatLauncher): the SDK and its chat server can't be had.
package sdk.kefu.launcher;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the SDK's chat with the app's access id, user name and uuid. The stand-in opens a plain
 * screen (KfChatActivity) that shows what the chat was started with; there is no chat server.
 */
public class KfChatLauncher {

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
        activity.startActivity(new Intent(activity, KfChatActivity.class)
            .putExtra(KfChatActivity.EXTRA_ACCESS_ID, accessId)
            .putExtra(KfChatActivity.EXTRA_USER_NAME, userName)
            .putExtra(KfChatActivity.EXTRA_UUID, uuid)
            .putExtra(KfChatActivity.EXTRA_ROBOT_JSON, robotJson)
            .putExtra(KfChatActivity.EXTRA_EXTRA, extra)
            .putExtra(KfChatActivity.EXTRA_FLAG, flag));
    }
}
