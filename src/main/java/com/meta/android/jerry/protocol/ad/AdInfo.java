/*
 * Describes an ad by provider, unit id and integer type. Instances come only from Builder, whose
 * setters chain and whose build() copies the three values into a new AdInfo.
 */
package com.meta.android.jerry.protocol.ad;

import android.content.Context;

public class AdInfo {

    /**
     * Private, so Builder.build() is the only way to make one; values are read once here, so later
     * builder changes do not reach this instance.
     */
    private AdInfo(Builder builder) {
        provider = builder.provider;
        unitId = builder.unitId;
        type = builder.type;
    }

    public String provider; //广告渠道
    public String unitId; //广告id
    public int type; //广告类型

    public String getProvider() {
        return provider;
    }

    public int getType() {
        return type;
    }

    public String getUnitId() {
        return unitId;
    }

    @Override
    public String toString() {
        return "AdInfo{" +
                "provider='" + provider + '\'' +
                ", unitId='" + unitId + '\'' +
                ", type=" + type +
                '}';
    }

    public static class Builder {
        public String provider;
        public String unitId;
        public int type;
        public Context context;

        public String getProvider() {
            return provider;
        }

        public int getType() {
            return type;
        }

        public String getUnitId() {
            return unitId;
        }

        public Builder setProvider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setUnitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        /**
         * Each call returns a new AdInfo; a value never set stays null, or 0 for type.
         */
        public AdInfo build() {
            return new AdInfo(this);
        }
    }
}
