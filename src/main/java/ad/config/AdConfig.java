/*
 * Holds an ad configuration tree and converts it to and from org.json objects: a timestamp, a
 * global parameter that carries the provider list, and a list of placements that each hold ad
 * units. Writing walks down the tree. toJson calls placementsToJsonArray, which calls each
 * AdPlacement.toJson, and it calls GlobalParameter.toJson for the providers. Reading mirrors this:
 * parse and fromJson both go through readFields, which builds new placement and global-parameter
 * objects from the matching keys and replaces the current ones. The receiver itself is filled and
 * returned, so parsing changes this instance rather than making a copy.
 */
package ad.config;

import com.meta.android.sdk.common.net.Jsonable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdConfig implements JsonModel<AdConfig>, Jsonable<AdConfig> {
    public GlobalParameter globalParameter;
    public List<AdPlacement> adPlacementList;
    /**
     * Read with optLong, so a missing or non-numeric "lastTimestamp" key leaves it 0.
     */
    public long lastTimestamp;

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public GlobalParameter getGlobalParameter() {
        return globalParameter;
    }

    public List<AdPlacement> getAdPlacementList() {
        return adPlacementList;
    }

    /**
     * A null or empty list gives an empty array. A placement whose toJson returned null after a
     * JSONException is left out, so the array can be shorter than the list.
     */
    public JSONArray placementsToJsonArray(List<AdPlacement> list) {
        JSONArray placements = new JSONArray();
        if (list != null && list.size() > 0) {
            for (AdPlacement placement : list) {
                JSONObject jPlacement = placement.toJson();
                if (jPlacement != null) {
                    placements.put(jPlacement);
                }
            }
        }
        return placements;
    }

    public void setGlobalParameter(GlobalParameter globalParameter) {
        this.globalParameter = globalParameter;
    }

    public void setAdPlacementList(List<AdPlacement> adPlacementList) {
        this.adPlacementList = adPlacementList;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    /**
     * A null placement list is written as [] and a null global parameter as {}, so these fields
     * still produce their keys. If put throws, the error is printed and the method returns null.
     */
    public JSONObject toJson() {
        try {
            JSONObject adConfig = new JSONObject();
            adConfig.put("lastTimestamp", lastTimestamp);
            adConfig.put("adPlacementList", placementsToJsonArray(adPlacementList));
            adConfig.put("globalParameter", globalParameter == null ? new JSONObject() : globalParameter.toJson());
            return adConfig;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null argument leaves every field unchanged. A missing "adPlacementList" gives an empty
     * list, not null. GlobalParameter.parse returns null when "globalParameter" is absent or not
     * an object, so the field becomes null. For example, {"lastTimestamp":5} yields lastTimestamp
     * 5, an empty placement list and a null global parameter, which toJson later writes as {}.
     */
    public AdConfig readFields(JSONObject json) {
        if (json != null) {
            setLastTimestamp(json.optLong("lastTimestamp"));
            setAdPlacementList(parseAdPlacements(json.optJSONArray("adPlacementList")));
            setGlobalParameter(new GlobalParameter().parse(json.optJSONObject("globalParameter")));
        }
        return this;
    }

    public AdConfig parse(JSONObject json) {
        readFields(json);
        return this;
    }

    /**
     * Serializes the argument, not this instance.
     */
    @Override
    public JSONObject toJsonObject(AdConfig adConfig) {
        return adConfig.toJson();
    }

    @Override
    public JSONArray toJsonArray(AdConfig adConfig) {
        return null;
    }

    @Override
    public AdConfig fromJson(JSONObject jsonObject) {
        return parse(jsonObject);
    }

    @Override
    public AdConfig convert(String source) {
        return null;
    }

    @Override
    public AdConfig fromJson(JSONArray jsonArray) {
        return null;
    }

    @Override
    public boolean isJson() {
        return true;
    }

    /**
     * Each index produces one placement, in array order, so the list length matches the array
     * length.
     */
    public List<AdPlacement> parseAdPlacements(JSONArray array) {
        List<AdPlacement> placements = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                AdPlacement placement = new AdPlacement();
                placement.parse(array.optJSONObject(i));
                placements.add(placement);
            }
        }
        return placements;
    }

    /**
     * Appends to the current list, so adPlacementList must be non-null and modifiable. After
     * readFields it is a modifiable ArrayList, but a list passed to setAdPlacementList may not be.
     */
    public boolean addAdPlacement(AdPlacement placement) {
        return this.adPlacementList.add(placement);
    }

    /**
     * Differs from toJson: the placement array is stored as its string form, so it appears as a
     * quoted string rather than a nested array. A null global parameter becomes "" instead of {}.
     * On JSONException it falls back to Object.toString.
     */
    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("lastTimestamp", lastTimestamp);
            json.put("globalParameter", globalParameter == null ? "" : globalParameter.toJson());

            JSONArray adPlacements = new JSONArray();
            if (adPlacementList != null && adPlacementList.size() > 0) {
                for (AdPlacement adPlacement : adPlacementList) {
                    adPlacements.put(adPlacement.toJson());
                }
            }
            json.put("adPlacementList", adPlacements.toString());
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
