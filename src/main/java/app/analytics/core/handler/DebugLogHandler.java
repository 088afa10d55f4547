/*
 * Handler that passes each event's kind, description and parameters to DebugLogger when a debug
 * helper bind was requested or the build is a debug build. It reads the data without modifying it.
 */
package app.analytics.core.handler;

import androidx.annotation.NonNull;

import app.debughelper.DebugHelper;
import app.common.debughelper.core.DebugLogger;
import app.analytics.EventData;
import app.analytics.EventHandler;

import com.meta.analytics.Event;
import com.meta.config.LibBuildConfig;

import java.util.Map;

public class DebugLogHandler implements EventHandler {
    @Override
    public void handle(@NonNull EventData eventData) throws Exception {
        // Catches Throwable, wider than the Exception catch in notifyHandlers, so even errors
        // raised while logging stop here.
        try {
            Map<String, Object> data = eventData.getData();
            if (DebugHelper.bindRequested || LibBuildConfig.DEBUG) {
               Event event = eventData.getEvent();
                String desc = event.getDesc();
                String kind = event.getKind();
                DebugLogger.log(kind, desc, data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
