/*
 * Wraps the provider list shared by the whole configuration. It maps the list to and from a JSON
 * object whose single key "adProviderList" holds an array of provider objects. AdConfig creates it
 * from its "globalParameter" key and embeds its toJson output. Each provider entry is read and
 * written by AdProvider.
 */
package ad.config;

import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GlobalParameter implements JsonModel<GlobalParameter> {
    /**
     * The log tag that parse uses when it gets a null object.
     */
    public static final String TAG = "c";
    public List<AdProvider> adProviders;

    public void setAdProviders(List<AdProvider> adProviders) {
        this.adProviders = adProviders;
    }

    public List<AdProvider> getAdProviders() {
        return adProviders;
    }

    /**
     * A null or empty list gives []. A provider whose toJson returned null is left out.
     */
    public JSONArray providersToJsonArray(List<AdProvider> list) {
        JSONArray providers = new JSONArray();
        if (list != null && list.size() > 0) {
            for (AdProvider provider : list) {
                JSONObject jProvider = provider.toJson();
                if (jProvider != null) {
                    providers.put(jProvider);
                }
            }
        }
        return providers;
    }

    public JSONObject toJson() {
        try {
            JSONObject globalParam = new JSONObject();
            globalParam.put("adProviderList", providersToJsonArray(adProviders));
            return globalParam;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One provider per index, in order. A missing array gives an empty list.
     */
    public List<AdProvider> parseAdProviders(JSONArray array) {
        List<AdProvider> providers = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                AdProvider provider = new AdProvider();
                provider.parse(array.optJSONObject(i));
                providers.add(provider);
            }
        }
        return providers;
    }

    /**
     * On null input it logs and returns null rather than this, and adProviders is left as it was.
     * A caller that chains, as AdConfig.readFields does, therefore receives null. A non-null
     * object without the key gets an empty list.
     */
    public GlobalParameter parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            setAdProviders(parseAdProviders(jsonObject.optJSONArray("adProviderList")));
        } else {
            LoggerHelper.getInstance().d(TAG, "global parameter is null");
            return null;
        }
        return this;
    }
}
