/*
 * Starts a game download from a game id for debug use. setGameId asks GameDetailRepository for the
 * game's info, and in the callback hands it to the download module, logs the outcome through
 * DebugLogger and records the package name with LoadApkUtil. loadFile passes a file name straight
 * to LoadApkUtil.loadApk. Both paths go through the shared singletons named above, so this class
 * holds no state of its own.
 */
package app.melvozo;

import app.debughelper.DebugActions;
import app.common.debughelper.core.DebugLogger;
import com.meta.box.MyApp;
import com.meta.gamedetail.api.GameDetailRepository;
import com.meta.home.setting.LoadApkUtil;
import com.meta.net.http.OnRequestCallback;
import com.meta.net.http.exception.HttpBaseException;
import com.meta.pojos.TorteRioInfo;
import com.meta.router.ModulesMgr;
import com.meta.router.interfaces.business.download.IDownloadModule;
import com.tools.growth.kybk5.R;

import java.util.HashMap;

public class ApkLoader implements DebugActions {
    @Override
    public void setGameId(long gameId) {
        DebugLogger.log(false, MyApp.Companion.getContext().getString(R.string.load_apk_start));
        // The request is asynchronous, so setGameId returns before the download starts, and the
        // start log above can appear well before the outcome log.
        GameDetailRepository.INSTANCE.loadGameInfoById(gameId, new OnRequestCallback<TorteRioInfo>() {
            @Override
            public void onSuccess(TorteRioInfo torteRioInfo) {
                // The success log and the package record run only if start returns without
                // throwing. Any exception from these three calls is caught here and its message
                // logged, so it does not leave the callback.
                try {
                    ModulesMgr.INSTANCE.get(IDownloadModule.class).start(torteRioInfo, 1, true, null,0L ,true);
                    DebugLogger.log(true, MyApp.Companion.getContext().getString(R.string.load_apk_success));
                    LoadApkUtil.INSTANCE.recordPackage(torteRioInfo.packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLogger.log(true, e.getMessage());
                }
            }

            @Override
            public void onFailed(HttpBaseException e) {
                // On a failed request nothing is downloaded or recorded; only the error message is
                // logged.
                DebugLogger.log(true, e.getErrorMsg());
            }
        });
    }

    @Override
    public void setPackageName(String str) {

    }

    @Override
    public void setMockInterfaceIndex(int i) {

    }

    @Override
    public void setAdConfig(int position, String adConfig) {

    }

    @Override
    public void setSpValue(int key, String str, Object obj) {

    }

    @Override
    public Object getSpValue(String str) {
        return null;
    }

    @Override
    public void clearCache() {

    }

    @Override
    public void relaunchApp() {

    }

    @Override
    public void resetMockState() {

    }

    @Override
    public void setLoadModType(int i) {
    }


    @Override
    public void loadFile(String fileName) {
        // The name goes to LoadApkUtil unchanged, with no check here.
        LoadApkUtil.INSTANCE.loadApk(fileName);
    }

    @Override
    public void clearState() {

    }

    @Override
    public String getPackageVersion(String str) {
        return null;
    }

    @Override
    public HashMap<String, HashMap<String, Object>> getAllSpValues() {
        return null;
    }
}
