/*
 * Handler that stamps each event with the process ID and, when it is known, the process name, then
 * copies every common parameter from the home module into the event map, overwriting existing
 * keys. In debug builds a key collision also starts a thread whose task throws, surfacing the
 * conflict as a crash on that thread.
 */
package app.analytics.core.handler;

import com.meta.common.base.LibApp;
import com.meta.common.utils.ProcessUtil;
import com.meta.config.LibBuildConfig;
import com.meta.router.ModulesMgr;
import com.meta.router.interfaces.business.home.IHomeModule;

import java.util.Map;

import app.analytics.EventData;
import app.analytics.EventHandler;

public class CommonParamsHandler implements EventHandler {

    @Override
    public void handle(EventData eventData) {
        //添加最新的公共参数
        Map<String, Object> data = eventData.getData();
        addProcessInfo(data);
        IHomeModule homeModule = ModulesMgr.INSTANCE.get(IHomeModule.class);
        // Fetched anew for each event rather than cached, so every event carries the home module's
        // values at that moment.
        Map<String, String> commonMap = homeModule.getCommonMap(true);
        for (Map.Entry<String, String> entry : commonMap.entrySet()) {
            if (data.containsKey(entry.getKey())) {
                if (LibBuildConfig.DEBUG) {
                    //surface conflict throw exception
                    new Thread(new ConflictCheckTask(eventData, entry)).start();
                }
                //以最新值为准
            }
            // Runs whether or not a conflict was found; for example data {channel: a} with common
            // entry channel=b ends as {channel: b}.
            data.put(entry.getKey(), entry.getValue());
        }

    }

    public static void throwConflict(EventData eventData, Map.Entry<String, String> entry) {
        throw new RuntimeException("埋点参数和公共参数冲突" +
                ",kind:" + eventData.getEvent() +
                ", 冲突参数为:" + entry.getKey());
    }

    /**
     * 添加进程信息
     */
    public final void addProcessInfo(Map<String, Object> eventParams) {
        eventParams.put("processID", android.os.Process.myPid());
        String name = ProcessUtil.INSTANCE.getProcessName(LibApp.INSTANCE.getContext());
        // processName is left out rather than stored as null when the lookup returns nothing.
        if (name != null) {
            eventParams.put("processName", name);
        }
    }


}
