/*
 * Handler that copies each event's parameter map into a JSONObject and hands it to
 * TeaParamsManager, keyed by the event kind.
 */
package app.analytics.core.handler;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.EventData;
import app.analytics.EventHandler;
import app.analytics.TeaParamsManager;

public class JsonAnalyticsHandler implements EventHandler {
    @Override
    public void handle(EventData eventData) throws Exception {
        try {
            //parse json
            JSONObject json = toJson(eventData.getData());
            TeaParamsManager.INSTANCE.putConfig(eventData.getEvent().getKind(), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final JSONObject toJson(Map<String, Object> map) {
        JSONObject json = new JSONObject();
        Set<String> set = map.keySet();
        for (String key : set) {
            try {
                // A value that JSONObject rejects, such as a non-finite Double, is printed and
                // dropped while the remaining keys are still copied.
                json.put(key, map.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

}
