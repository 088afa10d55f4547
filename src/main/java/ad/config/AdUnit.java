/*
 * Describes one ad unit with JSON conversion and value equality: an id, a type, a provider name, a
 * price and an extra string. AdPlacement.parseAdUnits fills new units through parse, and
 * adUnitsToJsonArray writes them with toJson. equals and hashCode both use all five fields, so two
 * units with the same values match in lists and hash-based collections.
 */
package ad.config;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdUnit implements JsonModel<AdUnit> {
    public String unitId;
    public int type;
    public String provider;
    public int price;
    public String extra;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * A null string field drops its key, because org.json removes a key on a null value. On
     * JSONException it returns null, and the caller skips the unit.
     */
    public JSONObject toJson() {
        try {
            JSONObject jAdUnit = new JSONObject();
            jAdUnit.put("unitId", unitId);
            jAdUnit.put("type", type);
            jAdUnit.put("provider", provider);
            jAdUnit.put("price", price);
            jAdUnit.put("extra", extra);
            return jAdUnit;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Missing strings become "" and missing numbers become 0, so a parsed unit has non-null
     * unitId, provider and extra. equals compares these with String.equals.
     */
    public AdUnit parse(JSONObject jsonObject) {
        setUnitId(jsonObject.optString("unitId"));
        setType(jsonObject.optInt("type"));
        setProvider(jsonObject.optString("provider"));
        setPrice(jsonObject.optInt("price"));
        setExtra(jsonObject.optString("extra"));
        return this;
    }

    /**
     * getClass must match exactly, then all five fields must be equal. For example, two units
     * parsed from the same JSON object are equal, even though they are different instances.
     */
    @Override
    public boolean equals(Object object){
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        AdUnit adUnit = (AdUnit)object;
        if(adUnit.type == type && adUnit.price == price && unitId.equals(adUnit.unitId)
                && provider.equals(adUnit.provider) && extra.equals(adUnit.extra))
            return true;
        return false;
    }

    /**
     * Hashes the same five fields that equals compares, which keeps equal units at equal hash
     * codes. Objects.hash accepts null fields.
     */
    @Override
    public int hashCode(){
        return Objects.hash(unitId, type, provider, price, extra);
    }
}
