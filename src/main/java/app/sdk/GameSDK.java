package app.sdk;

import android.app.Activity;
import android.app.Application;

/**
 * Contract a game SDK implements so the host can forward application and main-activity lifecycle
 * events and exit handling to it.
 */
public interface GameSDK {
    //SDK初始化
    void init(Application application,boolean isDebug);
    //主界面onCreate
    void onMainActivityCreate(Activity activity);

    void onExit(Activity activity);
    //显示一个浮窗
    void addFloatView(Activity activity);

    void onMainActivityDestroy(Activity activity);

    void onMainContentViewSet(Activity activity);

    void onTerminate(Application application);
}
