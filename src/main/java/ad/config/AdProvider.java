/*
 * Holds one ad provider's settings: a name, an app key, an expiry value and two frequency values.
 * It converts them to and from a flat JSON object with five keys of the same names.
 * GlobalParameter builds its provider list by calling parse on new instances and writes each one
 * back with toJson.
 */
package ad.config;

import org.json.JSONObject;

public final class AdProvider implements JsonModel<AdProvider> {
    public String provider;
    public String appUniqueKey;
    public int expireTime;
    public int frequencyCap;
    public int frequencyTime;

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getAppUniqueKey() {
        return appUniqueKey;
    }

    public void setAppUniqueKey(String appUniqueKey) {
        this.appUniqueKey = appUniqueKey;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setFrequencyCap(int frequencyCap) {
        this.frequencyCap = frequencyCap;
    }

    public void setFrequencyTime(int frequencyTime) {
        this.frequencyTime = frequencyTime;
    }

    /**
     * Catches any Exception, not only JSONException, and returns null.
     * GlobalParameter.providersToJsonArray then leaves that provider out. A null string field
     * drops its key.
     */
    public JSONObject toJson() {
        try {
            JSONObject jAdProvider = new JSONObject();
            jAdProvider.put("provider", provider);
            jAdProvider.put("appUniqueKey", appUniqueKey);
            jAdProvider.put("expireTime", expireTime);
            jAdProvider.put("frequencyCap", frequencyCap);
            jAdProvider.put("frequencyTime", frequencyTime);
            return jAdProvider;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The argument must be non-null. Missing strings become "" and missing numbers become 0. The
     * method returns this, so GlobalParameter can create and fill an instance in one step.
     */
    public AdProvider parse(JSONObject jsonObject) {
        setProvider(jsonObject.optString("provider"));
        setAppUniqueKey(jsonObject.optString("appUniqueKey"));
        setExpireTime(jsonObject.optInt("expireTime"));
        setFrequencyCap(jsonObject.optInt("frequencyCap"));
        setFrequencyTime(jsonObject.optInt("frequencyTime"));
        return this;
    }
}
