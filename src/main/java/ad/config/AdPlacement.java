/*
 * Describes one ad placement with JSON conversion in both directions. It holds a position, a
 * library type, preload and cache-pool values, a serial and a parallel list of ad units, and three
 * round-related numbers. parse reads each key with the org.json opt getters into the setters, and
 * it builds both unit lists through parseAdUnits. toJson writes the same nine keys back and uses
 * adUnitsToJsonArray for the lists. The nested Builder gathers the same values in public fields,
 * and build hands itself to the constructor, which copies them through the Builder's static
 * getters.
 */
package ad.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdPlacement implements JsonModel<AdPlacement> {
    public int pos;
    public int adLibType;
    /**
     * After parse this is never null, because optString gives "" for a missing key. A placement
     * made by the Builder can still hold null here.
     */
    public String preload;
    public int cachePool;
    /**
     * After parse, both unit lists are non-null, though they may be empty.
     */
    public List<AdUnit> serialList;
    public List<AdUnit> parallelList;
    public int parallelCount;
    public int maxExtraRound;
    public int roundGapInMillisecond;

    /**
     * The parse path uses this constructor: AdConfig.parseAdPlacements creates an empty placement
     * and then fills it with parse.
     */
    public AdPlacement() {

    }

    /**
     * Copies by assignment, so the two lists are the same objects the builder holds. A later
     * change to one of them shows up in both the builder and this placement.
     */
    public AdPlacement(Builder builder) {
        adLibType = Builder.getAdLibType(builder);
        pos = Builder.getPos(builder);
        preload = Builder.getPreload(builder);
        cachePool = Builder.getCachePool(builder);
        serialList = Builder.getSerialList(builder);
        parallelList = Builder.getParallelList(builder);
        parallelCount = Builder.getParallelCount(builder);
        maxExtraRound = Builder.getMaxExtraRound(builder);
        roundGapInMillisecond = Builder.getRoundGapInMillisecond(builder);
    }

    public void setRoundGapInMillisecond(int roundGapInMillisecond) {
        this.roundGapInMillisecond = roundGapInMillisecond;
    }

    public List<AdUnit> getSerialList() {
        return serialList;
    }

    public void setSerialList(List<AdUnit> serialList) {
        this.serialList = serialList;
    }

    public List<AdUnit> getParallelList() {
        return parallelList;
    }

    public void setParallelList(List<AdUnit> parallelList) {
        this.parallelList = parallelList;
    }

    public int getAdLibType() {
        return adLibType;
    }

    public void setAdLibType(int adLibType) {
        this.adLibType = adLibType;
    }

    public int getParallelCount() {
        return parallelCount;
    }

    public int getCachePool() {
        return cachePool;
    }

    public void setCachePool(int cachePool) {
        this.cachePool = cachePool;
    }

    public String getPreload() {
        return preload;
    }

    public void setPreload(String preload) {
        this.preload = preload;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setParallelCount(int parallelCount) {
        this.parallelCount = parallelCount;
    }

    public void setMaxExtraRound(int maxExtraRound) {
        this.maxExtraRound = maxExtraRound;
    }

    /**
     * A null or empty list gives []. A unit whose toJson returned null is skipped, so indices may
     * not line up with the list.
     */
    public JSONArray adUnitsToJsonArray(List<AdUnit> list) {
        JSONArray units = new JSONArray();
        if (list != null && list.size() > 0) {
            for (AdUnit unit : list) {
                JSONObject jUnit = unit.toJson();
                if (jUnit != null) {
                    units.put(jUnit);
                }
            }
        }
        return units;
    }

    /**
     * org.json removes a key when put gets a null value. A null preload therefore drops the
     * "preload" key, and reading it back with optString yields "".
     */
    public JSONObject toJson() {
        try {
            JSONObject jAdPlacement = new JSONObject();
            jAdPlacement.put("adLibType", adLibType);
            jAdPlacement.put("pos", pos);
            jAdPlacement.put("preload", preload);
            jAdPlacement.put("cachePool", cachePool);
            jAdPlacement.put("serialList", adUnitsToJsonArray(serialList));
            jAdPlacement.put("parallelList", adUnitsToJsonArray(parallelList));
            jAdPlacement.put("parallelCount", parallelCount);
            jAdPlacement.put("maxExtraRound", maxExtraRound);
            jAdPlacement.put("roundGapInMillisecond", roundGapInMillisecond);
            return jAdPlacement;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each index yields one unit, in array order. A missing array gives an empty list.
     */
    public List<AdUnit> parseAdUnits(JSONArray array) {
        List<AdUnit> units = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                AdUnit unit = new AdUnit();
                unit.parse(array.optJSONObject(i));
                units.add(unit);
            }
        }
        return units;
    }

    /**
     * The argument must be non-null, since every key is read from it directly. Missing int keys
     * become 0, a missing preload becomes "", and missing lists become empty. For example,
     * {"pos":3,"serialList":[{"unitId":"a"}]} gives pos 3, one serial unit, an empty parallel
     * list, and 0 for every other number.
     */
    public AdPlacement parse(JSONObject jsonObject) {
        setAdLibType(jsonObject.optInt("adLibType"));
        setPos(jsonObject.optInt("pos"));
        setPreload(jsonObject.optString("preload"));
        setCachePool(jsonObject.optInt("cachePool"));
        setSerialList(parseAdUnits(jsonObject.optJSONArray("serialList")));
        setParallelList(parseAdUnits(jsonObject.optJSONArray("parallelList")));
        setParallelCount(jsonObject.optInt("parallelCount"));
        setMaxExtraRound(jsonObject.optInt("maxExtraRound"));
        setRoundGapInMillisecond(jsonObject.optInt("roundGapInMillisecond"));
        return this;
    }

    /**
     * Values that are never set keep Java defaults when copied: 0 for the ints and null for
     * preload and both lists. serialList has no with-method and can be set only through its public
     * field.
     */
    public static class Builder{
        public int adLibType;
        public int pos;
        public String preload;
        public int cachePool;
        public List<AdUnit> serialList;
        public List<AdUnit> parallelList;
        public int parallelCount;
        public int maxExtraRound;
        public int roundGapInMillisecond;

        /**
         * These static getters take the builder as an argument and are read by the
         * AdPlacement(Builder) constructor.
         */
        public static int getAdLibType(Builder builder) {
            return builder.adLibType;
        }

        public static int getPos(Builder builder) {
            return builder.pos;
        }

        public static String getPreload(Builder builder) {
            return builder.preload;
        }

        public static int getCachePool(Builder builder) {
            return builder.cachePool;
        }

        public static List getSerialList(Builder builder) {
            return builder.serialList;
        }

        public static List getParallelList(Builder builder) {
            return builder.parallelList;
        }

        public static int getParallelCount(Builder builder) {
            return builder.parallelCount;
        }

        public static int getMaxExtraRound(Builder builder) {
            return builder.maxExtraRound;
        }

        public static int getRoundGapInMillisecond(Builder builder) {
            return builder.roundGapInMillisecond;
        }

        /**
         * Each with-method returns the same builder so calls can be chained, and a repeated call
         * overwrites the earlier value.
         */
        public Builder withAdLibType(int adLibType) {
            this.adLibType = adLibType;
            return this;
        }

        public Builder withPos(int pos) {
            this.pos = pos;
            return this;
        }

        public Builder withPreload(String preload) {
            this.preload = preload;
            return this;
        }

        public Builder withCachePool(int cachePool) {
            this.cachePool = cachePool;
            return this;
        }

        public Builder withParallelList(List<AdUnit> list) {
            this.parallelList = list;
            return this;
        }

        public Builder withParallelCount(int count) {
            this.parallelCount = count;
            return this;
        }

        public Builder withMaxExtraRound(int maxRound) {
            this.maxExtraRound = maxRound;
            return this;
        }

        public Builder withRoundGapInMillisecond(int millisecond) {
            this.roundGapInMillisecond = millisecond;
            return this;
        }

        /**
         * Each call makes a new placement from the builder's current values. All placements built
         * from one builder share the same list objects.
         */
        public AdPlacement build() {
            return new AdPlacement(this);
        }
    }
}
