/*
 * Holds the host app's package name, captured from the first non-null Context while unset and sent
 * as channelPkg in config requests.
 */
package app.ad.video.core;

import android.content.Context;

/**
 * 记录宿主应用包名（渠道包名）
 *
 */
public class AppPkgInfo {

    public static String channelPkg;

    public static String getChannelPkg() {
        return channelPkg;
    }

    public static void initAppPackage(Context context) {
        if (context != null && channelPkg == null) {
            channelPkg = context.getPackageName();
        }
    }
}
