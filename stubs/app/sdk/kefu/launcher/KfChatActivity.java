// Stand-in for the customer-service SDK's chat screen: the SDK and its chat server can't be had.
package sdk.kefu.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A plain screen that lists what KfChatLauncher started the chat with, one line each. */
public class KfChatActivity extends Activity {

    static final String EXTRA_ACCESS_ID = "accessId";
    static final String EXTRA_USER_NAME = "userName";
    static final String EXTRA_UUID = "uuid";
    static final String EXTRA_ROBOT_JSON = "robotJson";
    static final String EXTRA_EXTRA = "extra";
    static final String EXTRA_FLAG = "flag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout lines = new LinearLayout(this);
        lines.setOrientation(LinearLayout.VERTICAL);
        for (String key : new String[]{EXTRA_ACCESS_ID, EXTRA_USER_NAME, EXTRA_UUID, EXTRA_ROBOT_JSON, EXTRA_EXTRA}) {
            TextView line = new TextView(this);
            line.setText(key + ": " + getIntent().getStringExtra(key));
            lines.addView(line);
        }
        TextView flag = new TextView(this);
        flag.setText(EXTRA_FLAG + ": " + getIntent().getBooleanExtra(EXTRA_FLAG, false));
        lines.addView(flag);
        setContentView(lines);
    }
}
