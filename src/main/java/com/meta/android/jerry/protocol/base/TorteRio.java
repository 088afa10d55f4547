/*
 * Static holder for app-wide values: app id, channel, platform, version name and code, country and
 * language. Each value has a no-argument getter and a one-argument setter sharing one short name.
 * All fields are volatile, so a write on one thread is seen by reads on others.
 */
package com.meta.android.jerry.protocol.base;

public final class TorteRio {

    public volatile static String appId;
    public volatile static String channel;
    public volatile static String platform;
    public volatile static String versionName;
    public volatile static Long versionCode;
    public volatile static String country;
    public volatile static String language;

    public static String c() {
        return channel;
    }

    /**
     * Unlike lg and u, this setter and the other plain ones store null or blank values as given.
     */
    public static void c(String channel) {
        TorteRio.channel = channel;
    }

    public static String lg() {
        return language;
    }

    public static void lg(String language) {
        // Null, empty or whitespace-only input is ignored and the previous value kept: lg("  ")
        // changes nothing, while lg("en") stores "en".
        if(null != language && language.trim().length() > 0){
            TorteRio.language = language;
        }
    }

    public static String n() {
        return appId;
    }

    public static void n(String appId) {
        TorteRio.appId = appId;
    }

    public static String p() {
        return platform;
    }

    public static void p(String platform) {
        TorteRio.platform = platform;
    }

    public static String u() {
        return country;
    }

    public static void u(String country) {
        // Same rule as lg: a null or blank country leaves the stored one in place.
        if(null != country && country.trim().length() > 0){
            TorteRio.country = country;
        }
    }

    public static Long vc() {
        return versionCode;
    }

    public static void vc(Long versionCode) {
        TorteRio.versionCode = versionCode;
    }

    public static String vn() {
        return versionName;
    }

    public static void vn(String versionName) {
        TorteRio.versionName = versionName;
    }
}
