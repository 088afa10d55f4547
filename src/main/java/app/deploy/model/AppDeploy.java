/*
 * Holds one app's deployment record (timestamp, group id, package, key and a list of ad units) and
 * converts it to and from org.json objects. toJsonObject writes the scalar fields plus an "items"
 * array built from each AdUnit's toJson. fromJson(JSONObject) fills this same instance in place
 * and returns it. toString renders through toJsonObject. toJsonArray, convert and
 * fromJson(JSONArray) return null.
 */
package app.deploy.model;

import com.meta.android.sdk.common.net.Jsonable;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDeploy implements Jsonable<AppDeploy> {
     public long lastTimestamp;
     public Integer appGid;
     public String appPkg;
     public String appKey;
     public List<AdUnit> items;

     @Override
     public boolean isJson() {
          return true;
     }

     public long getLastTimestamp() {
          return lastTimestamp;
     }

     public Integer getAppGid() {
          return appGid;
     }

     public String getAppPkg() {
          return appPkg;
     }

     public String getAppKey() {
          return appKey;
     }

     public List<AdUnit> getItems() {
          return items;
     }

     @Override
     public JSONObject toJsonObject(AppDeploy deployBean) {
          try {
               JSONObject jsonObject = new JSONObject();
               jsonObject.put("lastTimestamp", deployBean.getLastTimestamp());
               jsonObject.put("appGid", deployBean.getAppGid());
               jsonObject.put("appPkg", deployBean.getAppPkg());
               jsonObject.put("appKey", deployBean.getAppKey());
               JSONArray units = new JSONArray();

               // A null or empty item list still writes "items" as an empty array, so the key is
               // present in every object this method returns.
               if (deployBean.getItems() != null && !deployBean.getItems().isEmpty()) {
                    for (AdUnit item : deployBean.getItems()) {
                         units.put(item.toJson());
                    }
               }

               jsonObject.put("items", units);
               return jsonObject;
          } catch (JSONException e) {
               e.printStackTrace();
               return null;
          }
     }

     @Override
     public JSONArray toJsonArray(AppDeploy appDeploy) {
          return null;
     }

     @Override
     public AppDeploy convert(String traceId) {
          return null;
     }

     @Override
     public AppDeploy fromJson(JSONObject obj) {
          if (obj != null) {
               // Missing keys do not throw: optLong and optInt give 0 and optString gives an empty
               // string, so appGid ends up 0 rather than null.
               this.lastTimestamp = obj.optLong("lastTimestamp");
               this.appGid = obj.optInt("appGid");
               this.appPkg = obj.optString("appPkg");
               this.appKey = obj.optString("appKey");
               // A fresh list replaces any earlier items, so parsing twice does not accumulate
               // units.
               this.items = new ArrayList<>();

               JSONArray array = obj.optJSONArray("items");
               if (array != null && array.length() > 0) {
                    for (int k = 0; k < array.length(); k++) {
                         // An element that is not an object comes back as null here, yet it is
                         // still passed to parse and still adds an AdUnit.
                         JSONObject jsonObject = array.optJSONObject(k);
                         AdUnit adUnit = new AdUnit();
                         adUnit.parse(jsonObject);
                         this.items.add(adUnit);
                    }
               }

               return this;
          }
          // A null input leaves the current field values untouched.
          return null;
     }

     @Override
     public AppDeploy fromJson(JSONArray array) {
          return null;
     }

     @Override
     public String toString() {
          try {
               // Any exception, including a null from toJsonObject, falls through to the fixed
               // "AppDeploy {}" text.
               return toJsonObject(this).toString();
          } catch (Exception e) {
               e.printStackTrace();
          }
          return "AppDeploy {}";
     }
}
